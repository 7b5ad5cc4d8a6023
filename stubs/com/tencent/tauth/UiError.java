package com.tencent.tauth;

/**
 * Stand-in for UiError of the QQ Connect SDK (com.tencent.tauth), which no package registry
 * serves: the failure IUiListener.onError is given. The app reads nothing of it.
 */
public class UiError {
}
