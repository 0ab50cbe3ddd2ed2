/*
 * Shows a tutorial screen with four colored zone panels (grey, red, blue, yellow) whose texts come
 * from the API in the user's language. onCreate injects the dependencies, applies the stored
 * locale, binds the views and then starts the request. On a successful reply the four texts are
 * filled in and the red panel is toggled. A tap on a zone button or on a panel itself goes through
 * onViewClicked, which closes every other open panel with forceClose and then toggles the chosen
 * one, so at most one panel is visible after each tap. Showing and hiding slide the panel and
 * switch its clickability along with its visibility.
 */
package eu.lorrero.eu.screens.zones_tutorial;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.api.API;
import eu.lorrero.eu.models.http.ZonesTutorialInfoResponse;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class ZonesTutorialActivity extends AppCompatActivity {

    @BindView(R.id.zones_tut_yellow_msg_content)
    TextView yellowZoneTxt;

    @BindView(R.id.zones_tut_blue_msg_content)
    TextView blueZoneTxt;

    @BindView(R.id.zones_tut_red_msg_content)
    TextView redZoneTxt;

    @BindView(R.id.zones_tut_grey_msg_content)
    TextView greyZoneTxt;

    @BindView(R.id.zones_tut_yellow_msg)
    ConstraintLayout yellowZoneMsgContainer;

    @BindView(R.id.zones_tut_blue_msg)
    ConstraintLayout blueZoneMsgContainer;

    @BindView(R.id.zones_tut_red_msg)
    ConstraintLayout redZoneMsgContainer;

    @BindView(R.id.zones_tut_grey_msg)
    ConstraintLayout greyZoneMsgContainer;

    @Inject
    API api;

    @Inject
    StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the locale call below, which reads storageHelper; until injection both
        // injected fields are null.
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        // Window features have to be requested before setContentView adds the content, otherwise
        // Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_zones_tutorial);
        // Fills the @BindView fields; it must come before fetchZonesInfo, whose callback writes
        // into those views.
        ButterKnife.bind(this);

        fetchZonesInfo();
    }

    private void fetchZonesInfo() {
        // The call is asynchronous: Retrofit later delivers onResponse or onFailure on Android's
        // main thread, by which time the views are bound.
        api.getZonesTutorialInfo(LangUtil.getLang(storageHelper))
                .enqueue(new Callback<ZonesTutorialInfoResponse>() {
                    @Override
                    public void onResponse(
                            Call<ZonesTutorialInfoResponse> call,
                            Response<ZonesTutorialInfoResponse> response
                    ) {
                        // Both the HTTP status and the body's own status flag must report success;
                        // any other reply is dropped without logging, and the texts and panels
                        // stay as the layout left them.
                        if (response.isSuccessful() && response.body().isSuccessStatus()) {
                            ZonesTutorialInfoResponse zonesTutorInfo = response.body();

                            setZonesTexts(zonesTutorInfo);

                            // This toggles red rather than forcing it open. A red panel already
                            // opened by the user before the reply arrives is closed here; any
                            // other panel the user opened is closed first, so one stays open.
                            forceClose(blueZoneMsgContainer);
                            forceClose(greyZoneMsgContainer);
                            forceClose(yellowZoneMsgContainer);
                            handleZoneInfoVisibility(redZoneMsgContainer);
                        }
                    }

                    @Override
                    public void onFailure(Call<ZonesTutorialInfoResponse> call, Throwable t) {
                        // A network or parsing failure is only logged, so the screen keeps its
                        // initial texts and no panel is opened.
                        Timber.e("fetchZonesInfo error: " + t.getLocalizedMessage());
                        Timber.e(t);
                    }
                });
    }

    /**
     * Copies each zone's text from the reply into the matching text view; the panels' visibility
     * is not touched here.
     */
    private void setZonesTexts(ZonesTutorialInfoResponse zonesTutorInfo) {
        greyZoneTxt.setText(zonesTutorInfo.getGreyZoneInfo());
        redZoneTxt.setText(zonesTutorInfo.getRedZoneInfo());
        blueZoneTxt.setText(zonesTutorInfo.getBlueZoneInfo());
        yellowZoneTxt.setText(zonesTutorInfo.getYellowZoneInfo());
    }

    @Override
    public void onBackPressed() {
        // After the default back handling finishes the screen, a fade replaces the default exit
        // transition, the same pair the on-screen back button uses.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({ R.id.zones_tut_yellow_btn, R.id.zones_tut_red_btn, R.id.zones_tut_grey_btn,
            R.id.zones_tut_blue_btn, R.id.zones_tutorial_back, R.id.zones_tut_yellow_msg,
            R.id.zones_tut_grey_msg, R.id.zones_tut_blue_msg, R.id.zones_tut_red_msg
    })
    public void onViewClicked(View view) {
        // Each zone has two ids, its button and its message panel, and both share one case, so
        // tapping an open panel closes it through the same toggle. Example: with yellow open,
        // tapping the red button hides yellow through forceClose, then red, being GONE, is shown.
        switch (view.getId()) {
            case R.id.zones_tutorial_back:
                finish();
                // Must follow finish so the fade replaces the default exit animation.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.zones_tut_red_btn:
            case R.id.zones_tut_red_msg:
                forceClose(blueZoneMsgContainer);
                forceClose(greyZoneMsgContainer);
                forceClose(yellowZoneMsgContainer);

                handleZoneInfoVisibility(redZoneMsgContainer);
                break;

            case R.id.zones_tut_grey_btn:
            case R.id.zones_tut_grey_msg:
                forceClose(redZoneMsgContainer);
                forceClose(blueZoneMsgContainer);
                forceClose(yellowZoneMsgContainer);

                handleZoneInfoVisibility(greyZoneMsgContainer);
                break;

            case R.id.zones_tut_blue_btn:
            case R.id.zones_tut_blue_msg:
                forceClose(redZoneMsgContainer);
                forceClose(greyZoneMsgContainer);
                forceClose(yellowZoneMsgContainer);

                handleZoneInfoVisibility(blueZoneMsgContainer);
                break;

            case R.id.zones_tut_yellow_btn:
            case R.id.zones_tut_yellow_msg:
                forceClose(redZoneMsgContainer);
                forceClose(greyZoneMsgContainer);
                forceClose(blueZoneMsgContainer);

                handleZoneInfoVisibility(yellowZoneMsgContainer);
                break;
        }
    }

    /**
     * Decides on VISIBLE alone: a GONE or INVISIBLE panel is shown and a visible one is hidden.
     */
    private void handleZoneInfoVisibility(ConstraintLayout zoneTextContainer) {
        if (zoneTextContainer.getVisibility() == View.VISIBLE) {
            hideZoneInfo(zoneTextContainer);
        } else {
            showZoneInfo(zoneTextContainer);
        }
    }

    /**
     * Unlike handleZoneInfoVisibility this never opens a panel, and it skips hidden ones so they
     * don't replay the slide-out animation.
     */
    private void forceClose(ConstraintLayout zoneInfo) {
        if (zoneInfo.getVisibility() == View.VISIBLE) {
            hideZoneInfo(zoneInfo);
        }
    }

    private void showZoneInfo(ConstraintLayout zoneTextContainer) {
        zoneTextContainer.setVisibility(View.VISIBLE);
        // An open panel becomes clickable so a tap on it reaches onViewClicked and closes it;
        // hideZoneInfo turns this off again.
        zoneTextContainer.setClickable(true);

        zoneTextContainer.startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.slide_from_bottom));
    }

    private void hideZoneInfo(ConstraintLayout zoneTextContainer) {
        zoneTextContainer.startAnimation(AnimationUtils
                .loadAnimation(this, R.anim.slide_to_bottom));
        zoneTextContainer.setVisibility(View.GONE);
        zoneTextContainer.setClickable(false);
    }
}
