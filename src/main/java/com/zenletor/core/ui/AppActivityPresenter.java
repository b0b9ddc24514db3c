/*
 * Fixes the activity presenter's view type to ExtendedView and adds no methods.
 */
package com.zenletor.core.ui;

public interface AppActivityPresenter extends ActivityPresenter<ExtendedView> {

}
