package eu.lorrero.eu.screens.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import eu.lorrero.eu.R;

/**
 * Shows a tapped zone's name and description, given as "name@description" under "polygon".
 */
public class RegionPopUpDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_region_popup, container, false);

        // Split at the first '@' only, so a description may hold '@' itself.
        String[] parts = requireArguments().getString("polygon", "").split("@", 2);
        ((TextView) view.findViewById(R.id.region_popup_name)).setText(parts[0]);
        ((TextView) view.findViewById(R.id.region_popup_description)).setText(parts.length > 1 ? parts[1] : "");

        view.findViewById(R.id.region_popup_ok_btn).setOnClickListener(v -> dismiss());
        return view;
    }
}
