package app.maps.update;

/**
 * Error consumer that re-runs the presenter's connectivity check.
 */
public final class UpdateErrorHandler implements c.a.a0.f_2 {
  private final UpdatePresenter view;
  
  @Override
  public final void a(Object error) {
    UpdatePresenter updatePresenter = view;
    updatePresenter.checkStorage();
  }

  public UpdateErrorHandler(UpdatePresenter presenter) {
    view = presenter;
  }
}
