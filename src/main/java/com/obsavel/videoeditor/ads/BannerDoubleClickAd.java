package com.obsavel.videoeditor.ads;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.mevd.slidemaker.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.activity.MainActivity;
import com.obsavel.videoeditor.activity.Tools;

/**
 * 退出底部广告工具类
 *
 */
public class BannerDoubleClickAd {
    private static final String LOG_TAG = "BannerAdListener";

    /**
     * Created in initDoubleAd and stays null until then and after onDestroy; the null checks in
     * onPause, onResume and onDestroy cover a call made outside that time.
     */
    private PublisherAdView mAdView;
    private LinearLayout exit_banner;
    private static BannerDoubleClickAd mBannerDoubleClickAd;
    /**
     * Static, so one dialog is built from the first Context passed to show and is reused by every
     * later call, even with a different Context, until onDestroy drops it with its activity.
     */
    private static Dialog dialog;
    private View rootView;
    private boolean isLoadSuccess = false;

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    public void setLoadSuccess(boolean isLoadSuccess) {
        this.isLoadSuccess = isLoadSuccess;
    }

    /**
     * Lazy singleton with no locking; it is only safe when every caller is on one thread.
     */
    public static BannerDoubleClickAd getInstace() {
        if (mBannerDoubleClickAd == null) {
            mBannerDoubleClickAd = new BannerDoubleClickAd();
        }
        return mBannerDoubleClickAd;
    }

    @SuppressWarnings("deprecation")
    public void initDoubleAd(final MainActivity activity) {
        LayoutInflater inflater = (LayoutInflater) VideoEditorApplication.getInstance()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so rootView can be handed to the dialog later; initDoubleAd
        // must run before show, or show gets a null content view.
        rootView = inflater.inflate(R.layout.app_ad_banner, null);
        exit_banner = (LinearLayout) rootView.findViewById(R.id.adView);
        // 在代码中创建adView
        mAdView = new PublisherAdView(activity);
        // 设置banner的广告单元id
        mAdView.setAdUnitId(Tools.EXIT_ADMOB_ID);
        // 设置banner尺寸。
        mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        // 把banner加入父布局
        exit_banner.addView(mAdView);
        Button ad_close = (Button) rootView.findViewById(R.id.ad_close);
        Button exit_confirmation = (Button) rootView.findViewById(R.id.exit_confirmation);
        ad_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This assumes show has already created the dialog, because the button only exists
                // inside the dialog content.
                dialog.dismiss();
            }
        });
        exit_confirmation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the whole process right after the dialog is dismissed, so nothing that
                // comes after this click will run.
                System.exit(0);
            }
        });
        // Create an ad request.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        /*
         * 设置监听事件
         */
        mAdView.setAdListener(new AdListener() {
            /*
             * 关闭广告时回调
             */
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            /*
             * 广告加载失败时回调
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            /*
             * 当用户点击广告离开应用的时候，回调此函数
             */
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d(LOG_TAG, "onAdLeftApplication");
            }

            /*
             * 广告加载成功时回调，记录加载成功状态
             */
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // This is the only place the flag becomes true; onDestroy sets it back to false.
                setLoadSuccess(true);
            }

            /*
             * 广告打开时回调
             */
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        mAdView.loadAd(adRequest);

    }

    /**
     * 显示退出广告对话框
     */
    public void show(Context mContext) {
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.exit_ad_dialog); // 创建自定义样式dialog
        }
        // The content view is set again on every show, even when the dialog already exists, so the
        // same rootView is passed in each time.
        dialog.setContentView(rootView);

        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
    }

    public void onResume() {
        if (mAdView != null)
            mAdView.resume();
    }

    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        // The ad view, its layout and the dialog belong to the destroyed activity.
        mAdView = null;
        exit_banner = null;
        rootView = null;
        dialog = null;
        setLoadSuccess(false);
    }
}
