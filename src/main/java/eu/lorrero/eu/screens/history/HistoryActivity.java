/*
 * Shows the device's ride history as a paged list: onCreate asks HistoryManager for page 1, and
 * the manager calls back setList or setListFailed. Each successful page is appended to
 * HistoryAdapter. The first successful page also installs a scroll listener that requests the next
 * page when the end of the list is reached. isLoading blocks a second request until an answer
 * arrives. Tapping a row's map area opens HistoryMapActivity with that ride's rent id.
 */
package eu.lorrero.eu.screens.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.History;
import eu.lorrero.eu.models.HistoryPages;
import eu.lorrero.eu.models.Pages;
import eu.lorrero.eu.screens.history.HistoryMap.HistoryMapActivity;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import java.util.Objects;

import javax.inject.Inject;

public class HistoryActivity extends AppCompatActivity implements HistoryAdapter.ShowMapClickListener {

    @BindView(R.id.history_recycler)
    RecyclerView historyRecycler;
    @BindView(R.id.history_empty_txt)
    TextView emptyListTxt;
    @BindView(R.id.history_progress)
    ProgressBar historyProgress;

    @Inject
    StorageHelper storageHelper;
    @Inject
    HistoryManager historyManager;
    private HistoryAdapter historyAdapter;
    /**
     * Keeps setUpPaging from adding its scroll listener more than once, so only the first
     * successful page installs it.
     */
    private boolean doItOnce = true;
    /**
     * Starts true so scrolling cannot ask for more before the first page arrives. It is cleared
     * in setList and, when a request fails, in setListFailed.
     */
    private boolean isLoading = true;
    /**
     * Number of the last page requested, counted from 1.
     */
    private int pageNumber = 1;

    private LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        // requestFeature has to run before setContentView, which Android enforces by throwing
        // otherwise.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_history);
        // initRecyclerView uses the fields bound here, so binding must come first.
        ButterKnife.bind(this);
        initRecyclerView();
        // Attached before the first request so that the callback has an activity to deliver to.
        historyManager.onAttach(this);
        doItOnce = true;
        pageNumber = 1;
        historyManager.getHistory(pageNumber, DeviceUtils.getDeviceId(this));
        historyProgress.setVisibility(View.VISIBLE);
    }

    public void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ((SimpleItemAnimator) Objects.requireNonNull(historyRecycler.getItemAnimator())).setSupportsChangeAnimations(true);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new HistoryAdapter();
        historyAdapter.setShowMapClickListener(this);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setHasFixedSize(true);
    }

    private void setUpPaging(Pages pages) {
        if (doItOnce) {
            doItOnce = false;
            // Loads the next page once the list is scrolled to its end
            historyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // The Pages captured here comes from the first response, so its max page and
                    // page size apply to every later scroll. Example: with 20 per page, 20 rows
                    // loaded, first visible row 12 and 8 rows on screen, 12 + 8 >= 20, so page 2
                    // is requested if the max page is above 1.
                    if (!isLoading && pageNumber < pages.getMaxPage())
                        if (visibleItemCount + pastVisibleItems >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= pages.getSizeOnPage()) {
                            // pageNumber is raised before the call so that setListFailed can step
                            // it back if this request fails.
                            pageNumber++;
                            historyProgress.setVisibility(View.VISIBLE);
                            historyManager.getHistory(pageNumber, DeviceUtils.getDeviceId(HistoryActivity.this));
                            isLoading = true;
                        }
                }
            });
        }
    }

    public void setList(HistoryPages historyPages) {
        isLoading = false;
        historyProgress.setVisibility(View.GONE);
        // setUpPaging ignores the Pages from every call after the first.
        setUpPaging(historyPages.getPages().get(0));
        // The empty message follows only the items in this response, not the adapter's running
        // total.
        emptyListTxt.setVisibility(historyPages.getHistory().size() > 0 ? View.GONE : View.VISIBLE);
        if (historyAdapter != null)
            historyAdapter.setList(historyPages.getHistory());
    }

    /** A page request failed: the spinner goes and a later scroll asks for the same page again. */
    public void setListFailed() {
        isLoading = false;
        historyProgress.setVisibility(View.GONE);
        if (pageNumber > 1) pageNumber--;
    }

    @OnClick(R.id.history_back)
    public void onViewClicked(View view) {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Already attached in onCreate; attaching again keeps the same activity.
        historyManager.onAttach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches only at destroy, so a page answered while another screen covers this one is
        // still shown.
        historyManager.onStop();
    }

    @Override
    public void onShowMapClick(int position, History history) {
        Intent intent = new Intent(this, HistoryMapActivity.class);
        // The rent id goes under the historyId key; the adapter offers this tap only for rows
        // whose rent id is not 0.
        intent.putExtra("historyId", history.getRentInfo().getRentId());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
