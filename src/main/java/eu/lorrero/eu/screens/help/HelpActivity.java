/*
 * Hosts the help screen with two tabs, ticket chat and damages, swapping one fragment into a
 * shared container and highlighting the chosen tab's icon. onCreate applies the user's language,
 * builds both fragments once and shows the chat tab. The tab buttons then route through
 * onViewClicked to changeIcons and showFragment, and the back button finishes with a fade. The
 * activity is registered with the event bus while resumed and unregistered on pause.
 */
package eu.lorrero.eu.screens.help;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.screens.help.Chat.ChatFragment;
import eu.lorrero.eu.screens.help.Damages.DamagesFragment;
import eu.lorrero.eu.utils.EventBus;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

public class HelpActivity extends AppCompatActivity {
    @BindView(R.id.noTicketsHolder)
    TextView noTicketsHolder;
    @BindView(R.id.helpProgress)
    ProgressBar helpProgress;
    @BindView(R.id.help_fragment_container)
    ConstraintLayout fragmentContainer;
    @BindView(R.id.help_damage_btn)
    Button helpDamageBtn;
    @BindView(R.id.help_chat_btn)
    Button helpChatBtn;
    @BindView(R.id.help_damage_icon)
    ImageView helpDamageIcon;
    @BindView(R.id.help_chat_icon)
    ImageView helpChatIcon;

    /**
     * Injected at the start of onCreate, before it supplies the user language and the openHelpDesk
     * flag.
     */
    @Inject StorageHelper storageHelper;
    private FragmentManager fragmentManager;
    /**
     * Holds only the latest transaction. A committed transaction cannot be reused, so each switch
     * begins a new one.
     */
    private FragmentTransaction fragmentTransaction;
    private Fragment chatFragment;
    private Fragment damagesFragment;
    /**
     * Name of the tab whose icon is highlighted. changeIcons reads it to gray the old icon before
     * overwriting it, and only "chat" and "damages" are matched.
     */
    private String currentFragment = "chat";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.component.inject(this);
        // The locale is set before setContentView, so text inflated from the layout uses the
        // user's language.
        LangUtil.setLocaleByUserLang(this.getResources(), storageHelper);

        // requestFeature must come before setContentView, because Android throws once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_help);

        ButterKnife.bind(this);
        prepareFragment();

        // The openHelpDesk flag is reset to false each time this activity is created.
        storageHelper.setBool("openHelpDesk", false);
    }

    private void prepareFragment() {
        // Both fragments are created once and kept, so switching tabs reuses the same instances.
        // Each replace destroys the outgoing fragment's view, and ChatFragment rebuilds its list
        // in onViewCreated when it is shown again.
        chatFragment = new ChatFragment();
        damagesFragment = new DamagesFragment();

        fragmentManager = getSupportFragmentManager();
        prepareFragmentTransactions(chatFragment);
        // currentFragment already starts as "chat", so this grays and then re-highlights the chat
        // icon, leaving it orange.
        changeIcons("chat");
    }

    @OnClick({R.id.help_back, R.id.help_chat_btn, R.id.help_damage_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.help_chat_btn:
                changeIcons("chat");
                showFragment(chatFragment);
                break;
            case R.id.help_damage_btn:
                changeIcons("damages");
                showFragment(damagesFragment);
                break;
            case R.id.help_back:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    private void changeIcons(String name) {
        // Example: from chat, changeIcons("damages") grays the chat icon, stores "damages", then
        // turns the damages icon orange. A name that matches neither case leaves its icon
        // untouched.
        switch(currentFragment) {
            case "chat":
                Glide.with(this).load(R.drawable.help_chat_gray).placeholder(R.drawable.help_chat_gray).into(helpChatIcon);
                break;
            case "damages":
                Glide.with(this).load(R.drawable.help_damaged_gray).placeholder(R.drawable.help_damaged_gray).into(helpDamageIcon);
                break;
        }

        currentFragment = name;

        switch(currentFragment) {
            case "chat":
                Glide.with(this).load(R.drawable.help_chat_orange).placeholder(R.drawable.help_chat_orange).into(helpChatIcon);
                break;
            case "damages":
                Glide.with(this).load(R.drawable.help_damaged_orange).placeholder(R.drawable.help_damaged_orange).into(helpDamageIcon);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The transition override follows super, which finishes the activity, so the exit uses a
        // fade.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with register in onResume, so events reach this activity only while it is resumed.
        EventBus.get().unregister(this);
    }

    /**
     * Used only for the first fragment. Later switches go through showFragment. replace also
     * removes the tab the system restored when the activity is recreated, so only this one shows.
     */
    private void prepareFragmentTransactions(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.help_fragment_container, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    private void showFragment(Fragment fragment) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // No addToBackStack is called, so back does not undo a tab switch and instead leaves the
        // activity.
        fragmentTransaction.replace(R.id.help_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.get().register(this);
    }
}
