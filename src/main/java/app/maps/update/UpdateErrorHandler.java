/*
 * RxJava error consumer that discards the error and asks UpdatePresenter to run checkStorage
 * again.
 */
package app.maps.update;

public final class UpdateErrorHandler implements io.reactivex.functions.Consumer {
  private final UpdatePresenter view;
  
  @Override
  public final void accept(Object error) {
    UpdatePresenter updatePresenter = view;
    updatePresenter.checkStorage();
  }

  public UpdateErrorHandler(UpdatePresenter presenter) {
    view = presenter;
  }
}
