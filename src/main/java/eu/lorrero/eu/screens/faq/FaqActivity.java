/*
 * Shows a vertical list of FAQ entries. onCreate injects dependencies, applies the user's saved
 * language, inflates the layout, binds views, builds the RecyclerView and its adapter, then asks
 * faqManager for entries using this device's id. setAdapterList hands a received list to the
 * adapter. faqManager is attached in onResume and stopped in onPause. The back button and the
 * system back action both close the screen with a fade.
 */
package eu.lorrero.eu.screens.faq;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.Faq;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.List;

import javax.inject.Inject;

public class FaqActivity extends AppCompatActivity {

    private FaqAdapter faqAdapter;

    @BindView(R.id.faq_recycler)
    RecyclerView faqRecycler;

    @Inject
    StorageHelper storageHelper;
    @Inject
    FaqManager faqManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because the next line reads storageHelper and would get null
        // without it.
        App.component.inject(this);
        // The locale is applied before setContentView so that strings inflated from the layout use
        // the user's language.
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        setContentView(R.layout.activity_faq);
        // Binding needs the inflated layout; initRecyclerView relies on faqRecycler being set
        // here.
        ButterKnife.bind(this);

        initRecyclerView();

        faqManager.getFaq(DeviceUtils.getDeviceId(this));
    }

    public void initRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        ((SimpleItemAnimator) faqRecycler.getItemAnimator()).setSupportsChangeAnimations(true);

        faqRecycler.setLayoutManager(linearLayoutManager);

        faqAdapter = new FaqAdapter(this);
        faqRecycler.setAdapter(faqAdapter);
        // Declares that the RecyclerView's own size does not depend on adapter contents, so list
        // updates need not re-measure it.
        faqRecycler.setHasFixedSize(true);
    }

    @OnClick(R.id.faq_back)
    public void onViewClicked(View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void setAdapterList(List<Faq> faqList) {
        // A list that arrives before initRecyclerView has built the adapter is dropped rather than
        // causing a NullPointerException.
        if (faqAdapter != null) {
            faqAdapter.setList(faqList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Attach and stop are paired with the visible lifecycle, so the manager holds this
        // activity only between onResume and onPause.
        faqManager.onAttach(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        faqManager.onStop();
    }
}
