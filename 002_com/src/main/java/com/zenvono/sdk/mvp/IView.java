/*
 * Empty marker type that bounds the view type presenters accept.
 */
package com.zenvono.sdk.mvp;

public interface IView {
}
