/*
 * Shows the user's help tickets in a paged vertical list and opens the ticket screen when a row,
 * its send action or the new-ticket button is tapped. Each time the fragment resumes, it attaches
 * itself to the injected ChatManager, empties the list and requests page 1. setTickets then takes
 * each loaded HelpTicket, hides the progress bar, fills the adapter and clears isLoading. A scroll
 * listener, installed by the first setTickets for each new view, requests the following pages.
 * onStop detaches the manager and ends the event bus registration.
 */
package eu.lorrero.eu.screens.help.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.models.HelpTicket;
import eu.lorrero.eu.models.Pages;
import eu.lorrero.eu.models.Ticket;
import eu.lorrero.eu.screens.help.Tickets.TicketActivity;
import eu.lorrero.eu.utils.DeviceUtils;
import eu.lorrero.eu.utils.EventBus;

import java.util.Objects;

import javax.inject.Inject;

public class ChatFragment extends Fragment implements ChatAdapter.SendClickListener, ChatAdapter.ItemClickListener {

    @BindView(R.id.chat_recycler) RecyclerView chatRecycler;
    @BindView(R.id.chat_progress) ProgressBar chatProgress;

    private LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    @Inject ChatManager chatManager;
    /**
     * Number of the last page requested, counted from 1. onResume resets it to 1, and the scroll
     * listener increments it before each further request.
     */
    private int pageNumber = 1;
    /**
     * Ensures only one scroll listener is added to each new list view. That listener reads the
     * Pages of the latest response.
     */
    private boolean doItOnce = true;
    /**
     * Paging data from the most recent setTickets. The scroll listener reads this field instead of
     * capturing its own argument, so its limits follow the latest response.
     */
    private Pages lastPages;
    /**
     * Blocks overlapping page requests. The scroll listener sets it to true when it asks for a
     * page, and only setTickets sets it back to false. It starts true, so scrolling before the
     * first response cannot trigger a load.
     */
    private boolean isLoading = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Injection happens here, before initRecyclerView and before onResume uses chatManager.
        App.component.inject(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        chatRecycler.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(getContext());
        chatAdapter.setSendClickListener(this);
        chatAdapter.setItemClickListener(this);
        chatRecycler.setAdapter(chatAdapter);
        chatRecycler.setHasFixedSize(true);
        chatRecycler.setItemAnimator(null);
        // Each new view brings a fresh RecyclerView with no scroll listeners, so the flag is
        // re-armed to let the next setTickets attach one.
        doItOnce = true;
    }

    // Registers the paging scroll listener once, loading the next page near the end of the list
    private void setUpPaging(Pages pages) {
        lastPages = pages;
        if(doItOnce) {
            doItOnce = false;
            chatRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // The next page loads only when no request is pending, pages remain, the last
                    // item is visible and at least one full page is present. Example: sizeOnPage
                    // 20, maxPage 3, pageNumber 1, and 20 items with 6 visible from position 14.
                    // Then 6 + 14 = 20 >= 20 and 20 >= 20, so page 2 is requested.
                    if (!isLoading) {
                        if (pageNumber < lastPages.getMaxPage()) {
                            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                                // findFirstVisibleItemPosition returns -1 when no item is laid
                                // out, and this check skips that case.
                                if (firstVisibleItemPosition >= 0) {
                                    if (totalItemCount >= lastPages.getSizeOnPage()) {
                                        pageNumber++;
                                        chatProgress.setVisibility(View.VISIBLE);
                                        chatManager.getTickets(pageNumber, DeviceUtils.getDeviceId(Objects.requireNonNull(getContext())));
                                        isLoading = true;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @OnClick(R.id.chat_new_ticket_btn)
    public void onViewClicked(View view) {
        Intent intent = new Intent(getContext(), TicketActivity.class);
        // Only the newMessage flag is passed here, while the row handlers below pass the fields of
        // a ticket.
        intent.putExtra("newMessage", true);
        startActivity(intent);
        // Swaps the default activity transition for a fade. It must follow startActivity to apply
        // to that launch.
        Objects.requireNonNull(getActivity()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onResume() {
        super.onResume();
        chatManager.onAttach(this);
        EventBus.get().register(this);

        // chatAdapter is null until the view is built. Otherwise rows loaded before the fragment
        // left the screen are dropped before page 1 is requested again.
        if(chatAdapter != null) chatAdapter.clear();
        pageNumber = 1;

        chatProgress.setVisibility(View.VISIBLE);
        // requireNonNull throws if the fragment is no longer attached to a context.
        chatManager.getTickets(pageNumber, DeviceUtils.getDeviceId(Objects.requireNonNull(getContext())));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onAttach and register in onResume, so from onStop until the next onResume
        // neither the manager link nor the event subscription remains.
        chatManager.onStop();
        EventBus.get().unregister(this);
    }

    public void setTickets(HelpTicket tickets) {
        // Paging is set up before isLoading is cleared, so the listener never sees the cleared
        // flag alongside stale page limits.
        setUpPaging(tickets.getPages());
        chatProgress.setVisibility(View.GONE);
        if(chatAdapter != null) chatAdapter.setList(tickets.getTickets());
        isLoading = false;
    }

    @Override
    public void onSendClick(View view, int position, Ticket ticket) {
        Intent intent = new Intent(getContext(), TicketActivity.class);
        // Each ticket field travels as its own extra, and these key strings must match the ones
        // the receiving activity reads.
        intent.putExtra("ticketId", ticket.getId());
        intent.putExtra("ticketTitle", ticket.getTitle());
        intent.putExtra("ticketCreatedAt", ticket.getCreatedAt());
        intent.putExtra("ticketType", ticket.getType());
        intent.putExtra("ticketSolved", ticket.getSolved());
        startActivity(intent);
        Objects.requireNonNull(getActivity()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onItemClick(View view, int position, Ticket ticket) {
        Intent intent = new Intent(getContext(), TicketActivity.class);
        // Same extras and transition as onSendClick, so tapping a row and tapping its send action
        // open the same screen.
        intent.putExtra("ticketId", ticket.getId());
        intent.putExtra("ticketTitle", ticket.getTitle());
        intent.putExtra("ticketCreatedAt", ticket.getCreatedAt());
        intent.putExtra("ticketType", ticket.getType());
        intent.putExtra("ticketSolved", ticket.getSolved());
        startActivity(intent);
        Objects.requireNonNull(getActivity()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
