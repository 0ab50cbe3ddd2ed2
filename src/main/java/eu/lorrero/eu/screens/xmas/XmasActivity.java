/*
 * Shows a seven-tile December calendar for days 20 to 26, highlights the current day once promo
 * data is supplied, and opens a details dialog when a tile is tapped. onCreate binds the views,
 * injects the manager and storage helper, requests promos for this device's id and picks the title
 * image by language. setXmasPromo stores the promo that onViewClicked reads and colours the
 * current tile. Until setXmasPromo has been called, taps do nothing. The manager is attached in
 * onResume and stopped in onPause, so that pair brackets the time the screen is in the foreground.
 */
package eu.lorrero.eu.screens.xmas;

import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.XmasPromo;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

public class XmasActivity extends AppCompatActivity{

    /**
     * Day labels for tiles 20 to 26; setXmasPromo turns the current day's label white.
     * XmasActivity_ViewBinding assigns them directly, so they cannot be private.
     */
    @BindView(R.id.xmasText20) TextView xmasText20;
    @BindView(R.id.xmasText21) TextView xmasText21;
    @BindView(R.id.xmasText22) TextView xmasText22;
    @BindView(R.id.xmasText23) TextView xmasText23;
    @BindView(R.id.xmasText24) TextView xmasText24;
    @BindView(R.id.xmasText25) TextView xmasText25;
    @BindView(R.id.xmasText26) TextView xmasText26;
    @BindView(R.id.xmas_title_img) ImageView xmasTitleImg;

    /**
     * Tappable day tiles; each id is routed to onViewClicked, and the current day's tile gets the
     * gradient background.
     */
    @BindView(R.id.christmas20) ConstraintLayout christmas20;
    @BindView(R.id.christmas21) ConstraintLayout christmas21;
    @BindView(R.id.christmas22) ConstraintLayout christmas22;
    @BindView(R.id.christmas23) ConstraintLayout christmas23;
    @BindView(R.id.christmas24) ConstraintLayout christmas24;
    @BindView(R.id.christmas25) ConstraintLayout christmas25;
    @BindView(R.id.christmas26) ConstraintLayout christmas26;

    /**
     * Left non-private because XmasActivity_MembersInjector assigns it directly, as it does
     * storageHelper.
     */
    @Inject XmasManager xmasManager;
    /**
     * Null until setXmasPromo runs; onViewClicked checks it before reading the day list.
     */
    private XmasPromo xmasPromo;
    @Inject StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmas);
        // Binding fills the view fields and the inject call fills xmasManager and storageHelper;
        // both must run before any of them is used in the rest of onCreate.
        ButterKnife.bind(this);
        App.component.inject(this);

        // Requests the promos for this device's id; nothing here reads a result from the call.
        xmasManager.getPromos(DeviceUtils.getDeviceId(this));

        // "en" and "ru" get their own title image; any other language code, including an unknown
        // one, falls through to the default image.
        switch (LangUtil.getLang(storageHelper)) {
            case "en" :
                Glide
                        .with(this)
                        .load(R.drawable.xmas_with_quick_en)
                        .into(xmasTitleImg);
                break;
            case "ru" :
                Glide
                        .with(this)
                        .load(R.drawable.xmas_with_quick_ru)
                        .into(xmasTitleImg);
                break;
                default: Glide
                        .with(this)
                        .load(R.drawable.xmas_with_quick_pl)
                        .into(xmasTitleImg);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the fade replaces the default exit animation of the
        // finishing activity.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.christmas20, R.id.christmas21, R.id.christmas22, R.id.christmas23, R.id.christmas24,
            R.id.christmas25, R.id.christmas26})
    public void onViewClicked(View view) {
        // Tile N maps to dayList index N - 20, so christmas23 reads index 3. The list must hold at
        // least seven entries or get(6) throws. The dialog title is the tapped tile's day.
        switch (view.getId()) {
            case R.id.christmas20:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(0).getContent(), 20);
                break;
            case R.id.christmas21:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(1).getContent(), 21);
                break;
            case R.id.christmas22:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(2).getContent(), 22);
                break;
            case R.id.christmas23:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(3).getContent(), 23);
                break;
            case R.id.christmas24:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(4).getContent(), 24);
                break;
            case R.id.christmas25:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(5).getContent(), 25);
                break;
            case R.id.christmas26:
                if(xmasPromo != null)
                    showPopupDialog(xmasPromo.getDayList().get(6).getContent(), 26);
                break;

        }
    }

    public void showPopupDialog(String promoDescription, int day) {
        final Dialog dialog = new Dialog(this);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_xmas_details);

        TextView popupXmasMessage = dialog.findViewById(R.id.popupXmasMessage);
        TextView popupXmasTitle = dialog.findViewById(R.id.popupXmasTitle);

        popupXmasMessage.setText(promoDescription);
        // For example, day 23 gives "23 " followed by the localised December string.
        popupXmasTitle.setText(day + " " + getString(R.string.december));

        final Window window = dialog.getWindow();
        // Without a window the method returns before show, so no dialog appears.
        if (window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        WindowManager.LayoutParams wlp = window.getAttributes();
        // The dialog is 50 px narrower than the display width: a 1080 px display gives a 1030 px
        // dialog, and the height follows the content.
        wlp.width = width - 50;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        dialog.show();
    }

    /**
     * Stores the promo for later taps, then highlights only the tile whose day equals
     * getCurrentDay. Days outside 20 to 26 highlight nothing. No other tile is reset here, so a
     * later call with a different day leaves the earlier tile highlighted as well.
     */
    public void setXmasPromo(XmasPromo xmasPromo) {

        int color = getResources().getColor(R.color.colorWhite);

        // Stored before the switch, so taps work even when the current day matches no tile.
        this.xmasPromo = xmasPromo;
        switch (xmasPromo.getCurrentDay()) {
            case 20:
                xmasText20.setTextColor(color);
                christmas20.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 21:
                xmasText21.setTextColor(color);
                christmas21.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 22:
                xmasText22.setTextColor(color);
                christmas22.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 23:
                xmasText23.setTextColor(color);
                christmas23.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 24:
                xmasText24.setTextColor(color);
                christmas24.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 25:
                xmasText25.setTextColor(color);
                christmas25.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                break;
            case 26:
                christmas26.setBackground(getResources().getDrawable(R.drawable.draw_xmas_circle_gradient));
                xmasText26.setTextColor(color);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStop in onPause; keep both calls in place when changing the lifecycle
        // handling.
        xmasManager.onAttach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        xmasManager.onStop();
    }

}
