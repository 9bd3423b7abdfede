/*
 * Lists the entries of the Download/MYTB folder in external storage and opens a tapped entry as a
 * video through a FileProvider content URI. Read-storage permission is checked when the view is
 * created and again at each listing; when it is missing, the permission is requested and no list
 * is built. MainActivity calls getListVds on a new instance, so that method works only through the
 * activity and context passed to it. It never uses this fragment's own view.
 */
package com.selvetia.video.saver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class tabDwn extends Fragment{

    ListView mylistview;
    private static final int PERMISSION_REQUEST_CODE = 1;
    List<String> your_array_list;
    List<String> new_array_list;
    List<String> my_path;
    List<String> my_path_new;
    private int STORAGE_PERMISSION_CODE = 23;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.layout_dwn, container, false);

         mylistview=rootView.findViewById(R.id.listView2);
        if(!checkPermission(getContext())) {
            requestPermission(getActivity());
        }

        return rootView;
    }

    private boolean checkPermission(Context context) {
        // Only read permission is checked, because the code here just lists and opens files.
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    private void requestPermission(Activity act) {
        ActivityCompat.requestPermissions(act,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},PERMISSION_REQUEST_CODE);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults is empty when the permission request is cancelled, which is why its
                // length is checked before reading the first slot.
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }

    public void getListVds(Context con, final Activity act){
        try{
             // The view is found through the activity, because the caller's instance has no
             // inflated view. If listView2 is not on screen, this is null and setAdapter throws
             // into the outer catch.
             mylistview=act.findViewById(R.id.listView2);
            if(!checkPermission(con)) {
                // No list is built on this call, so after a grant the list appears on the next tab
                // selection.
                requestPermission(act);
            }else{

                // All four lists are rebuilt on each call, so selecting the tab again never
                // duplicates entries.
                your_array_list = new ArrayList<String>();
                new_array_list = new ArrayList<String>();
                my_path = new ArrayList<String>();
                my_path_new = new ArrayList<String>();
                String file1=Environment.getExternalStorageDirectory().toString() + "/Download/MYTB/";
                // listFiles returns null when the folder is missing or unreadable, which leaves
                // the list empty. Subfolders are listed too.
                File files[] = new File(file1).listFiles();
                if (files != null)
                    for (File file : files) {
                        your_array_list.add(file.getName());
                        my_path.add(file.getPath());
                    }

                // newest entries first
                for (int i = your_array_list.size() - 1; i >= 0; i--) {
                    // Names and paths are reversed in step, so listing [a, b, c] displays [c, b,
                    // a], and each position still indexes its own path in my_path_new.
                    new_array_list.add(your_array_list.get(i));
                    my_path_new.add(my_path.get(i));
                }
                ArrayAdapter adapter = new ArrayAdapter(act, android.R.layout.simple_list_item_1, new_array_list);
                mylistview.setAdapter(adapter);

                mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // The clicked position indexes my_path_new, which parallels the
                            // displayed names. getUriForFile throws for files outside the
                            // provider's configured paths, and that exception is swallowed.
                            Uri uri = FileProvider.getUriForFile(act, "com.selvetia.video.saver.fileprovider", new File(my_path_new.get(position)));
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(uri, "video/*");
                            // The read grant lets the receiving video app open the content URI
                            // without storage permission of its own.
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            act.startActivity(i);
                        }catch (Exception e){}

                    }
                });

            }
        }catch (Exception e){}

    }
}
