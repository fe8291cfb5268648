/*
 * Builds a list of image folders by querying the MediaStore images table and grouping each row by
 * its bucket display name. Call setPicData before getPicFolders or getPicFolder, since the list
 * starts empty and each call rebuilds it. The two sort flags become the query's ORDER BY clause.
 * Images in a folder therefore keep the query order, and folders appear in the order of their
 * first image.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;

public class FafManager {
    private Context context;
    /**
     * False orders by date taken; true orders by display name.
     */
    private boolean sortByName;
    /**
     * False gives descending order, so with both defaults the newest images come first.
     */
    private boolean ascSort;
    private ArrayList<ModelFolder> picFolders;
    private ArrayList<ModelFolder> videoFolders;

    public FafManager(Context context)
    {
        picFolders = new ArrayList<ModelFolder>();
        videoFolders = new ArrayList<ModelFolder>();
        this.context = context;
        sortByName = false;
        ascSort = false;
    }

    public void setSortByName(boolean sortByName)
    {
        this.sortByName = sortByName;
    }

    public boolean getSortByName()
    {
        return sortByName;
    }

    public void setAscSort(boolean ascSort)
    {
        this.ascSort = ascSort;
    }

    public ArrayList<ModelFolder> getPicFolders()
    {
        return picFolders;
    }

    public ArrayList<ModelFolder> getVideoFolders()
    {
        return videoFolders;
    }

    /**
     * Clearing first keeps repeated calls from appending duplicate folders and files.
     */
    public void setPicData() {
        picFolders.clear();
        ModelFolder pathList;

        Uri uri;
        Cursor cursor;


        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

        // For example, sortByName true and ascSort false give the DISPLAY_NAME column followed by
        // " DESC".
        String sortOrder = sortByName ? MediaStore.Images.Media.DISPLAY_NAME : MediaStore.Images.Media.DATE_TAKEN;
        String subOrder = ascSort ? " ASC" : " DESC";
        sortOrder = sortOrder + subOrder;

        // Null selection and arguments ask for every external image row.
        cursor = this.context.getContentResolver().query(uri, projection, null, null, sortOrder);


        // Throws IllegalArgumentException if the cursor lacks either requested column.
        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int column_image_folder = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        ModelFile mModelFile;

        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);

            boolean already = false;
            int availableIndex = 0;
            // Linear search by exact folder name, so each row costs time proportional to the
            // number of folders found so far.
            for(int i = 0 ;i<picFolders.size();i++)
            {
                if(picFolders.get(i).getName().equals(cursor.getString(column_image_folder)))
                {
                    already = true;
                    availableIndex = i;
                    break;
                }
                else
                    already = false;
            }
            // An existing folder of that name gets the image appended, keeping the cursor's sort
            // order within the folder.
            if(already)
            {
                mModelFile = new ModelFile();
                mModelFile.setPath(absolutePathOfImage);
                picFolders.get(availableIndex).addFile(mModelFile);
            }
            else
            {
                // The first image of a new bucket creates its folder at the end of the list.
                pathList = new ModelFolder();
                pathList.setName(cursor.getString(column_image_folder));
                mModelFile = new ModelFile();
                mModelFile.setPath(absolutePathOfImage);
                pathList.addFile(mModelFile);
                picFolders.add(pathList);
            }
        }
        cursor.close();

    }

    /**
     * Returns the first folder whose name equals the argument, or null when none matches or
     * setPicData has not run.
     */
    public ModelFolder getPicFolder(String name)
    {
        for(int i = 0 ; i < picFolders.size();i++)
        {
            if(picFolders.get(i).getName().equals(name))
                return picFolders.get(i);
        }
        return null;
    }

}
