package F1;

import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener; kind 6 reloads the WebView held in target.
 */
public final class a_2 implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public a_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onRefresh() {
        switch (kind) {
            case 6:
                ((WebView) target).reload();
                return;
        }
    }
}
