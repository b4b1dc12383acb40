/*
 * Shows a leaderboard. Each time the screen resumes, it asks ListPresenter for the top list. The
 * presenter hands the result to onItemsChanged, which fills usersList and passes this fragment as
 * the click listener for the entries. The close button leaves through the exit animation, the MMR
 * button opens an info dialog, and a click on a user entry opens the kick dialog for that user
 * along with the presenter's ignored flag.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.SessionClient;

import app.data.UserInfo;

import app.presenter.ListPresenter;

import java.util.List;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.InfoDialog;
import beltabex.net.belka.ui.KickDialogHelper;
import beltabex.net.belka.ui.MmrInfoView;
import beltabex.net.belka.ui.UserView;
import beltabex.net.belka.ui.UsersLayout;

public class TopListFragment extends AnimatedFragment
    implements ListPresenter.ListView, View.OnClickListener {

    /**
     * Created in the constructor with this fragment as its list view. Its findItem and isIgnored
     * answer the lookups made in onClick.
     */
    private final ListPresenter presenter;

    private View closeButton;

    private View mmrInfoButton;

    private UsersLayout usersList;

    private View logo;

    public TopListFragment(SessionClient session) {
        this.presenter = new ListPresenter(session, this);
    }

    /**
     * Ignores a result with no ids or with null users, and one that arrives before onCreateView
     * has set usersList. A failure inside populate is logged under the FRAGMENT tag and not
     * rethrown.
     */
    @Override
    public void onItemsChanged(List ids, List users) {
        if (ids == null || ids.size() == 0 || users == null)
            return;

        if (usersList == null)
            return;

        try {
            usersList.populate(ids, users, this);
        }
        catch (Exception e) {
            Log.e("FRAGMENT", "( TopListFragment ) -> onTopListHTTP", e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.screen_leaderboard, container, false);

        closeButton = v.findViewById(R.id.close_button);

        mmrInfoButton = v.findViewById(R.id.mmr_info_button);

        logo = v.findViewById(R.id.logo);

        usersList = v.findViewById(R.id.users_list);

        if (closeButton != null) closeButton.setOnClickListener(this);
        if (mmrInfoButton != null) mmrInfoButton.setOnClickListener(this);
        setupAnimations();
        playEntranceAnimation();

        return v;
    }

    @Override
    public void onDestroyView() {
        if (closeButton != null) closeButton.setOnClickListener(null);
        if (mmrInfoButton != null) mmrInfoButton.setOnClickListener(null);

        super.onDestroyView();
    }

    @Override
    public void onDisconnect() {
        if (getMainActivity() != null)
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
    }

    @Override
    public void onCommand(byte code) {
        showErrorCodeToast(code);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true on every resume, so the list is requested again whenever the user comes back
        // to this screen, not only on first display. The answer arrives through onItemsChanged.
        presenter.loadTopList(true);
    }

    /**
     * The close and info branches do not return, so the same click then goes through the UserView
     * check. User entries receive this listener through populate. An entry whose id findItem
     * cannot resolve opens nothing.
     */
    @Override
    public void onClick(View v) {
        if (presenter == null || v == null)
            return;

        int id = v.getId();

        if (id == R.id.close_button)
            handleBack();
        else if (id == R.id.mmr_info_button) {
            MmrInfoView infoView = MmrInfoView.create(getContext(), null);
            InfoDialog.show(getContext(), infoView);
        }

        if (!(v instanceof UserView))
            return;

        UserView userView = (UserView) v;
        UserInfo user = presenter.findItem(userView.getUserID());

        if (user == null)
            return;

        KickDialogHelper.show(getContext(), user, presenter.isIgnored(userView.getUserID()));
    }

    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null)
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
            }
        });
        return false;
    }

    /**
     * The two buttons and the logo slide with TranslationYUp, and the whole user list fades as one
     * view.
     */
    public void setupAnimations() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, closeButton, mmrInfoButton, logo);
        addViews(ViewAnimator.AnimationKind.Alpha, usersList);
    }
}
