package com.tencent.tauth;

/**
 * Stand-in for IUiListener of the QQ Connect SDK (com.tencent.tauth), which no package registry
 * serves: how a QQ request ends.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
