/*
 * Manages the ignored-users screen, where the user can remove one ignored user or clear them all,
 * each after a confirmation. An ItemListPresenter is built in the constructor with this fragment
 * as its view, and registerView runs in onAttach. After a load, the presenter calls showItems,
 * which fills UsersIgnoreLayout and passes this fragment as the row listener, so a row's onIgnore
 * call comes back here. The back button and system back both play the exit animation, then open
 * the menu.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.host.SessionClient;
import app.presenter.ItemListPresenter;

import java.util.List;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.ConfirmDialogs;
import beltabex.net.belka.ui.UserIgnoreView;
import beltabex.net.belka.ui.UsersIgnoreLayout;

/**
 * List of ignored users. It is reloaded with loadIgnores(true) on every resume and on swipe refresh.
 */
public class IgnoreFragment extends AnimatedFragment implements ItemListPresenter.ItemListView, UserIgnoreView.IgnoreListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View backButton;
    private View clearButton;
    private View titleView;
    private UsersIgnoreLayout ignoreLayout;
    private View emptyView;
    /**
     * Final and built in the constructor, so it exists before onAttach calls registerView.
     */
    private final ItemListPresenter presenter;

    public IgnoreFragment(SessionClient client) {
        this.presenter = new ItemListPresenter(client, this);
    }

    @Override
    public void onIgnore(int userId) {
        // Confirmation dialog. Only the positive button calls unignore(userId); any other button
        // just dismisses.
        ConfirmDialogs.showDismissableDialog(this.getContext(), this.getResources().getString(R.string.area_usr70), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                this.presenter.unignore(userId);
            }
            dialog.dismiss();
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frame_list, container, false);
        this.backButton = root.findViewById(R.id.back_btn);
        this.clearButton = root.findViewById(R.id.delete_btn);
        this.titleView = root.findViewById(R.id.title);
        this.ignoreLayout = root.findViewById(R.id.list);
        this.emptyView = root.findViewById(R.id.empty);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(this);
        }
        // Must run after the findViewById calls, since addViews receives the field values at this
        // moment. playEntranceAnimation then animates the registered views.
        this.setupAnimations();
        this.playEntranceAnimation();
        return root;
    }

    @Override
    public void onDestroyView() {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
        }
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(null);
        }
        // Only the two button listeners are cleared. The list layout keeps the listener that
        // populate gave it.
        super.onDestroyView();
    }

    @Override
    public void onCommand(byte code) {
        // The error code is shown through the shared toast helper.
        this.showErrorCodeToast(code);
    }

    @Override
    public void onDisconnect() {
        if (this.getMainActivity() != null) {
            // The session ended, so the activity returns to login with DISCONNECT.
            this.getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.loadIgnores(true);
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.delete_btn) {
                // Clearing the list also needs confirmation. Only the positive button calls
                // clearIgnores().
                ConfirmDialogs.showDismissableDialog(this.getContext(), this.getResources().getString(R.string.area_usr71), (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        this.presenter.clearIgnores();
                    }
                    dialog.dismiss();
                });
            } else if (id == R.id.back_btn) {
                // The back button reuses handleBack, so both exits animate the same way.
                this.handleBack();
            }
        }
    }

    @Override
    public boolean handleBack() {
        this.playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (IgnoreFragment.this.getMainActivity() != null) {
                    // The activity is checked again at the animation's end, because the fragment
                    // may have been detached by then.
                    IgnoreFragment.this.getMainActivity().showMenu(MenuFragment.Mode.NONE);
                }
            }
        });
        // Returns false. The screen change happens after the animation.
        return false;
    }

    @Override
    public void onRefresh() {
        if (this.presenter != null) {
            // Does the same full reload as onResume.
            this.presenter.loadIgnores(true);
        }
    }

    @Override
    public void showItems(List list) {
        // A null list leaves the current rows and empty view as they are.
        if (list == null) {
            return;
        }
        try {
            if (this.ignoreLayout != null) {
                this.ignoreLayout.populate(list, this);
            }
            if (this.emptyView != null) {
                // Example: three rows hide the empty view, and zero rows show it.
                this.emptyView.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            // An exception while filling the list is logged, not rethrown, so the screen stays up.
            Log.e("FRAGMENT", "( IgnoreFragment ) -> onListUserIgnoreUpdate", e);
        }
    }

    public void setupAnimations() {
        // The header views slide up, while the list and empty view fade.
        this.addViews(ViewAnimator.AnimationKind.TranslationYUp, this.backButton, this.clearButton, this.titleView);
        this.addViews(ViewAnimator.AnimationKind.Alpha, this.ignoreLayout, this.emptyView);
    }
}
