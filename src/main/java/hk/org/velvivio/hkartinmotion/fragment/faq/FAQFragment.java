/*
 * Shows the FAQ entries of a SQLite database bundled in the assets. openDatabase copies the asset
 * named by Constant.DB_PATH into the app's database directory when no copy exists, then opens it
 * read-only. onViewCreated reads every FAQ row ordered by position into FAQData items, closes
 * cursor and database, and inflates one other_faq_layout row per item with its title and answer
 * for AppApplication.currentLanguage. When the database can not be copied, the page stays empty.
 */
package hk.org.velvivio.hkartinmotion.fragment.faq;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.obj.FAQData;
import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * FAQ page: the questions and answers of the bundled database, in the current language.
 */
public class FAQFragment extends ArtBusFragment {

    private ArrayList<FAQData> faqData;

    public static FAQFragment newInstance() {
        FAQFragment f = new FAQFragment();
        return f;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_FAQ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // A fresh list for each view creation, so reopening the page or rebuilding it after a
        // language change does not repeat rows.
        faqData = new ArrayList<>();
        SQLiteDatabase db = openDatabase(getContext());
        if (db != null) {
            // The position column, not the storage order, sets the order of the rows on screen.
            Cursor cursor = db.rawQuery("SELECT * FROM FAQ ORDER BY position", null);
            while (cursor.moveToNext()) {
                // FAQData reads the cursor's current row, so it has to be built before the next
                // moveToNext moves on.
                faqData.add(new FAQData(cursor));
            }
            cursor.close();
            db.close();
        }

        ViewGroup content = (ViewGroup) view.findViewById(R.id.faq_content);
        for (int i = 0; i < faqData.size(); i++) {
            View row = View.inflate(getContext(), R.layout.other_faq_layout, null);
            content.addView(row);
            ((TextView) row.findViewById(R.id.faq_title_tv)).setText(faqData.get(i).getTitle(AppApplication.currentLanguage));
            ((TextView) row.findViewById(R.id.faq_answer_tv)).setText(faqData.get(i).getAnswer(AppApplication.currentLanguage));
        }
    }

    /**
     * Copies the bundled database from the assets to the app's database path the first time, then
     * opens it read-only. Returns null when it can not be copied.
     */
    private SQLiteDatabase openDatabase(Context ctx) {
        File dbFile = ctx.getDatabasePath(Constant.DB_PATH);
        // The copy only happens when the file is absent; an existing file is reused as it is, so a
        // changed asset reaches the app only once the old copy is gone.
        if (!dbFile.exists()) {
            // The database directory may not exist on a fresh install, and FileOutputStream does
            // not create parent directories.
            dbFile.getParentFile().mkdirs();
            try {
                InputStream in = ctx.getAssets().open(Constant.DB_PATH);
                OutputStream out = new FileOutputStream(dbFile);
                byte[] buffer = new byte[8192];
                int length;
                // read returns -1 at the end of the stream; the loop also stops on a zero-length
                // read.
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                out.close();
                in.close();
            } catch (IOException e) {
                Log.e("FAQFragment", "Can not copy database: " + e.toString());
                // A partly written file is deleted so the next call tries the copy again instead
                // of opening a truncated database.
                dbFile.delete();
                return null;
            }
        }
        // Read-only is enough because the page never writes, and the copied file is then opened
        // with no version or schema handling.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }
}
