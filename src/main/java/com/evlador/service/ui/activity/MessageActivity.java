package com.evlador.service.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrotra.baselibrary.base.BaseActivity;
import com.ixrotra.baselibrary.event.MessageType;
import com.ixrotra.baselibrary.event.MyEventMessage;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.utils.StatusBarUtil;
import com.evlador.service.R;
import com.evlador.service.adapter.MessageAdapter;
import com.evlador.service.ui.fragment.MessageFragment;
import com.evlador.service.ui.fragment.NoticeFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private ImageView message_back_iv;
    private RecyclerView message_rv;
    private FrameLayout container_fl;
    private MessageAdapter messageAdapter;
    private FragmentManager fragmentManager;
    private NoticeFragment noticeFragment;
    private MessageFragment messageFragment;
    private FrameLayout notice_fl;
    private FrameLayout message_fl;
    private TextView notice_tv;
    private TextView notice_red_num_tv;
    private TextView notice_red_dot_tv;
    private TextView message_tv;
    private TextView message_red_dot_tv;
    private TextView message_red_num_tv;
    private View notice_line;
    private View message_line;
    private int currentPosition;
    private int noticeCount;
    private int messageCount;

    @Override
    public int layoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);

        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        message_back_iv = findViewById(R.id.message_back_iv);
        message_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        container_fl = findViewById(R.id.container_fl);
        notice_fl = findViewById(R.id.notice_fl);
        message_fl = findViewById(R.id.message_fl);
        notice_tv = findViewById(R.id.notice_tv);
        notice_red_num_tv = findViewById(R.id.notice_red_num_tv);
        notice_red_dot_tv = findViewById(R.id.notice_red_dot_tv);
        notice_line = findViewById(R.id.notice_line);
        message_tv = findViewById(R.id.message_tv);
        message_red_dot_tv = findViewById(R.id.message_red_dot_tv);
        message_red_num_tv = findViewById(R.id.message_red_num_tv);
        message_line = findViewById(R.id.message_line);
        notice_fl.setOnClickListener(this);
        message_fl.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        switchFragment(0);
        getUnReadNum();
    }

    private void getUnReadNum() {
        RetrofitManager.INSTANCE.getService().getUnReadCount().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(lzyResponse -> {
                    if (lzyResponse != null && lzyResponse.getData() != null) {
                        if (lzyResponse.getData().getNotice() > 0) {
                            noticeCount = lzyResponse.getData().getNotice();
                            notice_red_dot_tv.setVisibility(View.VISIBLE);
                        } else {
                            notice_red_dot_tv.setVisibility(View.GONE);
                        }
                        if (lzyResponse.getData().getMessage() > 0) {
                            messageCount = lzyResponse.getData().getMessage();
                            message_red_num_tv.setVisibility(View.VISIBLE);
                            message_red_num_tv.setText(lzyResponse.getData().getMessage() + "");
                        } else {
                            message_red_num_tv.setVisibility(View.GONE);
                        }
                    } else {
                        notice_red_dot_tv.setVisibility(View.GONE);
                        message_red_num_tv.setVisibility(View.GONE);
                    }
                }, error -> {
                    error.printStackTrace();
                });
    }

    @Override
    public void initData() {

    }

    private void switchFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                currentPosition = 0;
                notice_tv.setTextColor(getResources().getColor(R.color.textColor01));
                notice_line.setVisibility(View.VISIBLE);
                message_tv.setTextColor(getResources().getColor(R.color.gray_tab));
                message_line.setVisibility(View.INVISIBLE);
                if (noticeFragment == null) {
                    noticeFragment = NoticeFragment.newInstance();
                    fragmentTransaction.add(R.id.container_fl, noticeFragment);
                } else {
                    fragmentTransaction.show(noticeFragment);
                }
                fragmentTransaction.commit();
                break;
            case 1:
                currentPosition = 1;
                notice_tv.setTextColor(getResources().getColor(R.color.gray_tab));
                notice_line.setVisibility(View.INVISIBLE);
                message_tv.setTextColor(getResources().getColor(R.color.textColor01));
                message_line.setVisibility(View.VISIBLE);
                if (messageFragment == null) {
                    messageFragment = MessageFragment.newInstance();
                    fragmentTransaction.add(R.id.container_fl, messageFragment);
                } else {
                    fragmentTransaction.show(messageFragment);
                }
                fragmentTransaction.commit();
                break;
        }
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (noticeFragment != null) {
            fragmentTransaction.hide(noticeFragment);
        }
        if (messageFragment != null) {
            fragmentTransaction.hide(messageFragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.notice_fl:
                switchFragment(0);
                break;
            case R.id.message_fl:
                switchFragment(1);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshLabelCount(MyEventMessage myEventMessage) {
        if (myEventMessage.getMsgType() == MessageType.REFRESH_LABEL) {
            getUnReadNum();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
