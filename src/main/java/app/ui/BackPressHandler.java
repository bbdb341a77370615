/*
 * Back-press callback for the activity's WebView. It navigates the WebView's history first, then
 * applies a double-press-to-exit rule. At the root of the history, the first press records the
 * time and shows a hint bar with the back_hint text, queued through the shared BarManager under
 * its lock. A second press within 2000 ms disables this callback and dispatches the press again,
 * so the dispatcher's other callbacks or its fallback handle it.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import bar.BarCallback;
import bar.BarRecord;
import bar.MessageBar;

import com.google.android.material.snackbar.SnackbarContentLayout;
import com.ralvonor.app.MainActivity;

import com.ralvonor.app.R;
import com.ralvonor.app.databinding.ActivityMainBinding;

import compat.TimeoutCompat;

import kotlin.jvm.internal.Intrinsics;

import queue.BarManager;

public final class BackPressHandler extends OnBackPressedCallback {
    public final WebView webView;
    public final MainActivity activity;

    /**
     * Time of the last press that showed the hint; it starts at 0, so the first press at the root
     * always shows the hint.
     */
    public long lastBackPressMillis;

    public BackPressHandler(WebView webView, MainActivity activity) {
        // Passing true to super registers the callback as enabled from the start.
        super(true);
        this.webView = webView;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        var webView = this.webView;
        // While the WebView has history, back only navigates within it and never counts toward
        // exit.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: presses at t=10000 and t=11500 differ by 1500, under 2000, so the second press
        // falls through to exit; a second press at t=12500 would instead show the hint again and
        // restart the window.
        if (currentTimeMillis - lastBackPressMillis >= 2000) {
            lastBackPressMillis = currentTimeMillis;
            ActivityMainBinding binding = activity.binding;
            if (binding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            SwipeRefreshLayout swipeRefreshLayout = binding.rootView;
            CharSequence text = swipeRefreshLayout.getResources().getText(R.string.back_hint);
            // Walk up to a CoordinatorLayout or the content frame, else keep the outermost FrameLayout.
            View view = swipeRefreshLayout;
            ViewGroup parentGroup = null;
            while (true) {
                if (view instanceof CoordinatorLayout) {
                    parentGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    if (view.getId() == android.R.id.content) {
                        parentGroup = (ViewGroup) view;
                        break;
                    }
                    parentGroup = (ViewGroup) view;
                }
                ViewParent parent = view.getParent();
                if (parent instanceof View) {
                    view = (View) parent;
                } else {
                    view = null;
                }
                // A parent that is not a View (the top of the hierarchy) ends the walk with the
                // last FrameLayout seen, or with none.
                if (view == null) {
                    break;
                }
            }
            // This happens only when no FrameLayout or CoordinatorLayout exists at or above the
            // root view.
            if (parentGroup == null) {
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
            Context context = parentGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // The theme is read for the two attributes in MessageBar.STYLE_ATTRS; the styled
            // layout is used only when both resolve to a resource id, otherwise the plain
            // bar_content layout.
            TypedArray array = context.obtainStyledAttributes(MessageBar.STYLE_ATTRS);
            int firstStyleId = array.getResourceId(0, -1);
            int secondStyleId = array.getResourceId(1, -1);
            // The TypedArray is recycled as soon as both ids are read and is not touched
            // afterwards.
            array.recycle();
            SnackbarContentLayout layout = (SnackbarContentLayout) inflater.inflate(firstStyleId != -1
                    && secondStyleId != -1 ? R.layout.bar_content_styled : R.layout.bar_content, parentGroup, false);
            MessageBar messageBar = new MessageBar(context, parentGroup, layout, layout);
            ((SnackbarContentLayout) messageBar.barView.getChildAt(0)).getMessageView().setText(text);
            messageBar.duration = -1;
            // Hand the bar to its manager, reusing a queued or current record for the same callback.
            BarManager manager = BarManager.getInstance();
            // A duration of -2 passes through unchanged; on Android 10 and later any other value
            // goes through TimeoutCompat with the bar's accessibility manager.
            int duration = messageBar.duration;
            if (duration == -2) {
                duration = -2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                duration = TimeoutCompat.recommendedTimeout(messageBar.accessibilityManager, duration);
            }
            BarCallback callback = messageBar.managerCallback;
            // All changes to the current and next records happen under manager.lock, so the two
            // slots stay consistent while other bars show or dismiss.
            synchronized (manager.lock) {
                // If this bar's callback already owns the current record, only its duration
                // changes and its timeout is rescheduled, after clearing pending handler messages
                // tagged with that record.
                if (manager.isCurrent(callback)) {
                    BarRecord current = manager.currentRecord;
                    current.duration = duration;
                    manager.handler.removeCallbacksAndMessages(current);
                    manager.scheduleTimeout(manager.currentRecord);
                } else {
                    BarRecord next = manager.nextRecord;
                    // A queued record for the same callback is reused, so repeated presses do not
                    // queue duplicates; otherwise a new record replaces whatever was queued.
                    if (next != null && callback != null && next.callbackRef.get() == callback) {
                        manager.nextRecord.duration = duration;
                    } else {
                        manager.nextRecord = new BarRecord(duration, callback);
                    }
                    BarRecord current = manager.currentRecord;
                    // When nothing is showing, or cancelRecord returns false for the current
                    // record, the slot is cleared and showNext runs at once; otherwise showNext is
                    // not called here.
                    if (current == null || !manager.cancelRecord(current, 4)) {
                        manager.currentRecord = null;
                        manager.showNext();
                    }
                }
            }
            return;
        }

        // Disabling first keeps the press dispatched again from coming back to this callback;
        // nothing in this class enables it again.
        setEnabled(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
