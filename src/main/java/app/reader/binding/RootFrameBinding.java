/*
 * Binds a layout whose root is itself the only exposed view: bind casts the root to FrameLayout
 * and stores it twice, as rootView and as frame, so getRoot() and frame return the same object. No
 * child lookups happen, so the only failures are a null root or a root of another type.
 */
package app.reader.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import co.pririno.reader.LayoutIds;

public final class RootFrameBinding {
  private final FrameLayout rootView;

  public final FrameLayout frame;

  private RootFrameBinding(FrameLayout rootView, FrameLayout frame) {
    this.rootView = rootView;
    this.frame = frame;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static RootFrameBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.rootFrameLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RootFrameBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    FrameLayout frame = (FrameLayout) rootView;
    return new RootFrameBinding((FrameLayout) rootView, frame);
  }
}
