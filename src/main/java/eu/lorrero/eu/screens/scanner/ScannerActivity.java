package eu.lorrero.eu.screens.scanner;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import eu.lorrero.eu.App;
import eu.lorrero.eu.R;
import eu.lorrero.eu.utils.LangUtil;
import eu.lorrero.eu.utils.StorageHelper;

import javax.inject.Inject;

/**
 * The QR scanner (zxing capture, started through IntentIntegrator) with a field to type the code
 * instead. A scan returns zxing's result; a typed code returns RESULT_OK with no scan result and
 * the code in the extra "searchedQrCode". Back returns nothing.
 */
public class ScannerActivity extends CaptureActivity {

    @Inject
    StorageHelper storageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        App.component.inject(this);
        LangUtil.setLocaleByUserLang(getResources(), storageHelper);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.activity_scanner);
        EditText codeTxt = findViewById(R.id.scanner_code_txt);
        findViewById(R.id.scanner_code_btn).setOnClickListener(v -> {
            String code = codeTxt.getText().toString().trim();
            if (code.isEmpty())
                return;
            setResult(RESULT_OK, new Intent().putExtra("searchedQrCode", code));
            finish();
        });
        return findViewById(R.id.zxing_barcode_scanner);
    }
}
