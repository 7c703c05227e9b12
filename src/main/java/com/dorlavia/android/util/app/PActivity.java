/*
 * Base for the program's screens that ties the platform lifecycle to overridable hooks and builds
 * shared widgets. onCreate loads the default shared preferences before initContent, and onResume,
 * onPause and onDestroy forward to resume, pause and release after the platform call. The torch is
 * driven only for subclasses that return true from usesFlash: resume lights it once contentCreated
 * is set, the stored mode is FLASH and permission is granted, and pause always tries to turn it
 * off. The options menu is filled by addMenuItems and answered by fixed item ids.
 */
package com.dorlavia.android.util.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavia.android.util.Style;
import com.dorlavia.android.util.camera.flash.FlashMode;
import com.dorlavia.android.util.graphics.GraphicsUtil;
import com.dorlavia.android.util.widget.preference.FollowUsClickListener;

import unnamed.AdsHelper;
import unnamed.CameraPreferences;
import unnamed.Messages;
import unnamed.Permissions;

/**
 * Base screen. onCreate builds the content through initContent; resume, pause and release follow
 * onResume, onPause and onDestroy.
 */
public abstract class PActivity extends Activity {

    /**
     * Null until onCreate fills it.
     */
    public SharedPreferences preferences;

    protected View cameraView;

    protected ImageView appsButton;

    /**
     * Subclasses set this once their content exists; until then resume leaves the torch off.
     */
    protected boolean contentCreated;

    protected AdsHelper adsHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initContent, which may read the preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        initContent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
    }

    public void initContent() {
    }

    public void release() {
    }

    public void resume() {
        // When nothing is stored the mode falls back to getFlashMode(); a subclass returning
        // DISABLED there stays dark until the user stores FLASH.
        if (usesFlash() && contentCreated
                && CameraPreferences.getFlashMode(preferences, getFlashMode()) == FlashMode.FLASH
                && Permissions.isGranted(this)) {
            setTorch(true);
        }
    }

    public void pause() {
        if (usesFlash()) {
            // Mode and permission are not checked here, so a torch lit by resume is switched off
            // on pause even if the setting changed meanwhile.
            setTorch(false);
        }
    }

    private void setTorch(final boolean on) {
        CameraManager manager = getSystemService(CameraManager.class);
        try {
            // Only the first listed camera is used; with an empty list no torch call is made.
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0) {
                manager.setTorchMode(ids[0], on);
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            // The torch is busy or missing: the screen works without it.
        }
    }

    public abstract void openPreferences();

    protected boolean usesFlash() {
        return false;
    }

    protected FlashMode getFlashMode() {
        return FlashMode.FLASH;
    }

    protected boolean hasAppsButton() {
        return true;
    }

    protected boolean hasMenuButton() {
        return false;
    }

    protected View getMenuButton() {
        return null;
    }

    protected void showHelp() {
    }

    public void addMenuItems(final Menu menu) {
    }

    protected void initAds() {
        adsHelper = new AdsHelper(this);
    }

    /**
     * An image button that also shows the word for its drawable.
     */
    protected ImageView createButton(final int drawable) {
        // The drawable's resource entry name is used as the message key, so every button drawable
        // needs a matching message.
        final String word = Messages.get(getResources().getResourceEntryName(drawable));
        final Paint paint = GraphicsUtil.newPaint();
        paint.setColor(Color.WHITE);
        // 12 dip converted to pixels keeps the label the same physical size on any screen density.
        paint.setTextSize(GraphicsUtil.dipToPixels(this, 12));
        ImageView result = new ImageView(this) {
            @Override
            protected void onDraw(final Canvas canvas) {
                super.onDraw(canvas);
                // Drawn after super.onDraw, so the word lies over the image, passed the full view
                // bounds.
                GraphicsUtil.drawText(canvas, paint, word, word, 0, 0, getWidth(), getHeight());
            }
        };
        result.setImageResource(drawable);
        result.setContentDescription(word);
        return result;
    }

    protected View createMenuButton() {
        // Uses the platform's own drawable, so its entry name must also exist as a message key.
        ImageView result = createButton(android.R.drawable.ic_menu_more);
        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Opens the menu filled by onCreateOptionsMenu, reachable from the title bar this
                // way.
                openOptionsMenu();
            }
        });
        return result;
    }

    protected View getTitleBar() {
        LinearLayout result = Style.createLinearLayout(this);
        TextView title = Style.createTextView(this);
        title.setText(getTitle());
        // Width 0 with weight 1 gives the title all the space the menu button leaves.
        result.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (hasMenuButton()) {
            // getMenuButton returns null by default, so a subclass turning hasMenuButton on must
            // also override getMenuButton.
            result.addView(getMenuButton());
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Subclasses add items whose ids match the cases in onOptionsItemSelected.
        addMenuItems(menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 100:
                openPreferences();
                return true;
            case 104:
                // Opens the market page of the package named by message key "package.paid".
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + Messages.get("package.paid"))));
                return true;
            case 105:
                showHelp();
                return true;
            case 106:
                // Null is passed because the listener ignores the preference; its true result
                // marks the item handled.
                return new FollowUsClickListener(this).onPreferenceClick(null);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
