/*
 * Shows the user's damage reports in a list and fills in their photos as the photos arrive. Each
 * onResume attaches the fragment to DamagesManager and asks for the reports. setDamages replaces
 * the list and requests every photo the shared ImagesCache lacks. Each downloaded photo comes back
 * through addImage, goes into the cache and redraws the list. The adapter draws only photos
 * already in the cache, so a row fills in as its downloads finish, and onStop detaches the
 * fragment so later replies are dropped.
 */
package eu.lorrero.eu.screens.help.Damages;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.appservices.ImagesCache;
import eu.lorrero.eu.models.DamageReport;
import eu.lorrero.eu.screens.help.NewDamage.NewDamageActivity;
import eu.lorrero.eu.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Damages tab of the help centre: the user's damage reports with their photos, and a button that
 * opens a new report at the position the help centre was given.
 */
public class DamagesFragment extends Fragment {

    /**
     * Both are injected in onViewCreated, so they are null until then.
     */
    @Inject DamagesManager damagesManager;
    @Inject ImagesCache imagesCache;

    /**
     * Backing list of the adapter; setDamages replaces it as a whole and it is never edited row by
     * row.
     */
    private final List<DamageReport> reports = new ArrayList<>();
    private final ReportsAdapter adapter = new ReportsAdapter();
    private View progress;
    private TextView emptyTxt;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_damages, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection has to happen before the first onResume, which uses damagesManager.
        App.component.inject(this);
        progress = view.findViewById(R.id.damages_progress);
        emptyTxt = view.findViewById(R.id.damages_empty_txt);
        RecyclerView recycler = view.findViewById(R.id.damages_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(adapter);
        view.findViewById(R.id.damages_new_report_btn).setOnClickListener(v -> {
            // The help centre was started with the drawer's last known position.
            Intent in = requireActivity().getIntent();
            Intent intent = new Intent(getContext(), NewDamageActivity.class);
            // If the help centre's intent carries no position, 0.0 is passed for both coordinates.
            intent.putExtra("latitude", in.getDoubleExtra("latitude", 0.0));
            intent.putExtra("longitude", in.getDoubleExtra("longitude", 0.0));
            startActivity(intent);
            // Swaps the default activity transition for a cross-fade; the call has to follow
            // startActivity to apply to it.
            requireActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches first so that the reply to the request below can reach setDamages; the spinner
        // stays until then.
        damagesManager.onAttach(this);
        progress.setVisibility(View.VISIBLE);
        damagesManager.getDamages(DeviceUtils.getDeviceId(requireContext()));
    }

    @Override
    public void onStop() {
        super.onStop();
        damagesManager.onStop();
    }

    /**
     * Shows the reports and asks for each photo that is not cached yet.
     */
    public void setDamages(List<DamageReport> list) {
        progress.setVisibility(View.GONE);
        // An empty list shows the empty text over an empty RecyclerView.
        emptyTxt.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        reports.clear();
        reports.addAll(list);
        adapter.notifyDataSetChanged();
        String deviceId = DeviceUtils.getDeviceId(requireContext());
        for (DamageReport report : list) {
            if (report.getImages() == null) continue;
            for (String url : report.getImages()) {
                // Only photos missing from the cache are requested, and a report with a null
                // images list is skipped. Each request answers through DamagesManager.getImage
                // into addImage.
                if (imagesCache.getImageFromWarehouse(url) == null)
                    damagesManager.getImage(url, deviceId);
            }
        }
    }

    public void addImage(String url, Bitmap bitmap) {
        imagesCache.addImageToWarehouse(url, bitmap);
        // Any row may hold this photo, so every row is rebound and draws whatever the cache now
        // holds.
        adapter.notifyDataSetChanged();
    }

    private class ReportsAdapter extends RecyclerView.Adapter<ReportsAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_damage, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            DamageReport report = reports.get(position);
            // The title is the QR value and the creation time, separated by two spaces.
            holder.title.setText(report.getQr() + "  " + report.getCreatedAt());
            holder.status.setText(report.getStatus());
            holder.description.setText(report.getDescription());
            // Rows are recycled, so the previous report's thumbnails must go before this report's
            // are added.
            holder.images.removeAllViews();
            if (report.getImages() == null) return;
            // Thumbnail side is 64 dp in pixels. At density 2.0 it is 128 px, with a 16 px end
            // margin from size / 8.
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            for (String url : report.getImages()) {
                Bitmap bitmap = imagesCache.getImageFromWarehouse(url);
                // A photo not downloaded yet is skipped; addImage rebinds the row once it arrives.
                if (bitmap == null) continue;
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageBitmap(bitmap);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMarginEnd(size / 8);
                holder.images.addView(image, params);
            }
        }

        @Override
        public int getItemCount() {
            return reports.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView status;
            final TextView description;
            final LinearLayout images;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.damage_item_title);
                status = itemView.findViewById(R.id.damage_item_status);
                description = itemView.findViewById(R.id.damage_item_description);
                images = itemView.findViewById(R.id.damage_item_images);
            }
        }
    }
}
