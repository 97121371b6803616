/*
 * A three-position onboarding pager that ends by handing off to LanguageActivity. onCreate
 * requests storage and camera permissions when any is missing, binds the ViewPager to
 * IntroPagerAdapter and MyOnPageChangeListener, and stores the three indicator dot views. On each
 * page change the listener recolors the dots through setDotImages and, on the last position, swaps
 * the dots row for the Continue button. Continue records the "intro" flag in the "QrPrefs"
 * preferences, finishes this screen and starts LanguageActivity.
 */
package com.belririo.qrscannergenerator.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.belririo.qrscannergenerator.R;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import adapters.IntroPagerAdapter;

import billing.PaymentSubscription;

public final class IntroActivity extends AppCompatActivity {

    /**
     * viewPager and the three dot fields are set in onCreate; setDotImages throws
     * UninitializedPropertyAccessException if it runs before that.
     */
    public ViewPager viewPager;
    public ImageView ivDot1;
    public ImageView ivDot2;
    public ImageView ivDot3;

    /**
     * Lazily created map from view id to View, filled by findCachedView.
     */
    public HashMap viewCache;

    /**
     * A null lookup result is not treated as cached, so a missing id is searched again on every
     * call.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    /**
     * Only page selection matters; the scroll callbacks are left empty.
     */
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int i, float f, int i2) {
        }

        @Override
        public void onPageSelected(int i) {
            // The delayed transition on rootLay animates the visibility changes made next in this
            // callback.
            TransitionManager.beginDelayedTransition((LinearLayout) findCachedView(R.id.rootLay));
            // Position 0 only recolors the dots; the layDots and btnContinue visibility set at
            // positions 1 and 2 is left as it was.
            if (i != 0) {
                if (i != 1) {
                    // On the last position the dots row is hidden and Continue is shown; position
                    // 1 reverses both.
                    if (i == 2) {
                        LinearLayout layDots = (LinearLayout) findCachedView(R.id.layDots);
                        Intrinsics.checkNotNullExpressionValue(layDots, "layDots");
                        layDots.setVisibility(View.GONE);
                        Button btnContinue = (Button) findCachedView(R.id.btnContinue);
                        Intrinsics.checkNotNullExpressionValue(btnContinue, "btnContinue");
                        btnContinue.setVisibility(View.VISIBLE);
                        // The pink circle marks the current position and the other two dots stay
                        // dark grey.
                        setDotImages(R.drawable.dark_grey_circle, R.drawable.dark_grey_circle, R.drawable.pink_circle);
                    }
                } else {
                    LinearLayout layDots2 = (LinearLayout) findCachedView(R.id.layDots);
                    Intrinsics.checkNotNullExpressionValue(layDots2, "layDots");
                    layDots2.setVisibility(View.VISIBLE);
                    Button btnContinue2 = (Button) findCachedView(R.id.btnContinue);
                    Intrinsics.checkNotNullExpressionValue(btnContinue2, "btnContinue");
                    btnContinue2.setVisibility(View.GONE);
                    setDotImages(R.drawable.dark_grey_circle, R.drawable.pink_circle, R.drawable.dark_grey_circle);
                }
            } else {
                setDotImages(R.drawable.pink_circle, R.drawable.dark_grey_circle, R.drawable.dark_grey_circle);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_intro);
        // The instance is not stored; only the work done by its constructor takes place.
        new PaymentSubscription(this);
        ActionBar actionBar = getSupportActionBar();
        Intrinsics.checkNotNull(actionBar);
        actionBar.hide();

        // A result other than 0 (PERMISSION_GRANTED) for any of the three permissions triggers one
        // request for all three, with request code 123.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0
                || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0
                || ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"}, 123);
        }
        View pagerView = findViewById(R.id.viewPager);

        Intrinsics.checkNotNullExpressionValue(pagerView, "findViewById(R.id.viewPager)");
        viewPager = (ViewPager) pagerView;
        View dot1View = findViewById(R.id.ivDot1);
        Intrinsics.checkNotNullExpressionValue(dot1View, "findViewById(R.id.ivDot1)");
        ivDot1 = (ImageView) dot1View;
        View dot2View = findViewById(R.id.ivDot2);
        Intrinsics.checkNotNullExpressionValue(dot2View, "findViewById(R.id.ivDot2)");
        ivDot2 = (ImageView) dot2View;
        View dot3View = findViewById(R.id.ivDot3);
        Intrinsics.checkNotNullExpressionValue(dot3View, "findViewById(R.id.ivDot3)");
        ivDot3 = (ImageView) dot3View;
        // The adapter is built on the support fragment manager, so its pages are fragments managed
        // by this activity.
        IntroPagerAdapter fragmentPageAdapter = new IntroPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = this.viewPager;
        if (viewPager != null) {
            viewPager.setAdapter(fragmentPageAdapter);
            ViewPager viewPager2 = this.viewPager;
            if (viewPager2 != null) {
                ViewPager.OnPageChangeListener onPageChangeListener = new MyOnPageChangeListener();
                viewPager2.addOnPageChangeListener(onPageChangeListener);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("viewPager");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
            throw null;
        }
        ((Button) findCachedView(R.id.btnContinue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SharedPreferences.Editor edit;
                IntroActivity activity = IntroActivity.this;
                // Mode 0 is MODE_PRIVATE; apply writes the "intro" flag asynchronously, so the
                // activity switch below does not wait for it.
                edit = activity.getSharedPreferences("QrPrefs", 0).edit();
                edit.putBoolean("intro", true);
                edit.apply();
                IntroActivity.this.finish();
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                // LanguageActivity in the task before it is shown.
                activity.startActivity((new Intent(activity, LanguageActivity.class)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
    }

    /**
     * The three drawable ids go to dots 1, 2 and 3 in that order; each dot field is checked before
     * use and an unset one throws.
     */
    public final void setDotImages(int i, int i2, int i3) {
        ImageView imageView = this.ivDot1;
        if (imageView != null) {
            imageView.setImageResource(i);
            ImageView imageView2 = this.ivDot2;
            if (imageView2 != null) {
                imageView2.setImageResource(i2);
                ImageView imageView3 = this.ivDot3;
                if (imageView3 != null) {
                    imageView3.setImageResource(i3);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("ivDot3");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("ivDot2");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("ivDot1");
        throw null;
    }
}
