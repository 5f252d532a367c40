package com.qualatra.gwead.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.business.grade.GradeDetailActivity;
import com.qualatra.gwead.business.grade.presenter.AllGradePresenter;
import com.qualatra.gwead.business.grade.presenter.GradeSignInPresenter;
import com.qualatra.gwead.business.main.drawer.SmartNavigationDrawerFragment;
import com.qualatra.gwead.business.message.view.MessageActivity;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.grade.AllGradeResponse;
import com.qualatra.gwead.net.beans.grade.GradeSignInResponse;

/**
 * The "mine" tab: the personal centre that the side drawer was. It shows the user and the car
 * and opens the user's page, the car's page, the rescue call, online service and about as the
 * drawer does, plus the message centre with its unread mark and the user's credits with the
 * daily sign-in.
 */
public class MineFragment extends SmartNavigationDrawerFragment {

    private ImageView unreadMark;
    private TextView creditsText;
    private TextView signInText;
    /**
     * Credits text from the last successful load. It stays null until the first load, and it is
     * handed to the detail screen as it is.
     */
    private String allGrade;

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The drawer's items close the main screen's drawer after they open their screen.
        setUp(R.id.main_drawer_panel, (DrawerLayout) getActivity().findViewById(R.id.main_drawer_layout));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unreadMark = (ImageView) view.findViewById(R.id.mine_message_red_iv);
        creditsText = (TextView) view.findViewById(R.id.mine_credits_tv);
        signInText = (TextView) view.findViewById(R.id.mine_sign_in_tv);
        view.findViewById(R.id.mine_message_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
        view.findViewById(R.id.mine_credits_rll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GradeDetailActivity.class);
                intent.putExtra("all_grade", allGrade);
                startActivity(intent);
            }
        });
        signInText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GradeSignInPresenter(MineFragment.this, getActivity()).setRequest(creditsRequest());
            }
        });
        // The unread mark is read from the message table each time the view is created. Credits
        // are fetched only for users who are not demo users, so a demo user's credits text keeps
        // its layout value.
        refresh();
        if (!AppConfigParam.getInstance().isDemoUser(getActivity())) {
            new AllGradePresenter(this, getActivity()).setRequest(creditsRequest());
        }
    }

    /**
     * Both credit requests use this body: a JSON object holding only the user's suserId, sent as a
     * string.
     */
    private InformationRequest creditsRequest() {
        JSONObject json = new JSONObject();
        json.put("suserId", AppConfigParam.getInstance().getSuserId(getActivity()));
        InformationRequest request = new InformationRequest();
        request.setRequest(json.toString());
        return request;
    }

    /**
     * Shows the unread mark of the message centre while a message is unread.
     */
    public void refresh() {
        // This is null until onViewCreated has run, so a call that comes earlier does nothing.
        if (unreadMark != null) {
            unreadMark.setVisibility(new MessageInfoTableMgr(getActivity()).isHasUnreadMessage()
                    ? View.VISIBLE : View.GONE);
        }
    }

    public void onAllGradeLoaded(AllGradeResponse response) {
        // A response without data leaves the shown credits and allGrade as they were.
        if (response.getData() != null) {
            allGrade = response.getData().getCredits();
            creditsText.setText(allGrade);
        }
    }

    public void onSignInSucceeded(GradeSignInResponse response) {
        // The sign-in text is disabled and marked as done so this view can't send it twice. Then
        // the credits are fetched again so the text shows the total after sign-in.
        signInText.setEnabled(false);
        signInText.setText(R.string.mine_signed_in);
        new AllGradePresenter(this, getActivity()).setRequest(creditsRequest());
    }
}
