/*
 * Turns the data part of a folder-list answer into C35Folder objects. initFeild first lets
 * BaseResponse cut out commandMessage, then appends one folder for each entry of its "folders"
 * array. Parse errors are printed and swallowed, so callers get only the folders read before any
 * failure.
 */
package com.cynefen.net.mail.command.response;

import com.cynefen.net.mail.beans.C35Folder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the "folders" array into C35Folders (folderId, folderName, totalCount, unreadCount).
 */
public class GetFolderListResponse extends BaseResponse {

    /**
     * Never cleared, so each initFeild call appends; call it once per instance.
     */
    private ArrayList folders = new ArrayList();

    public ArrayList getFolders() {
        return folders;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initFeild(String response) {
        super.initFeild(response);
        try {
            // Throws unless the data is a JSON object with a "folders" array, and then the list
            // stays empty.
            JSONArray jsonArray = new JSONObject(commandMessage).getJSONArray("folders");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                C35Folder folder = new C35Folder();
                // getString throws on a missing key, which ends the loop; folders added before
                // that stay in the list.
                folder.setFolderId(jsonObject.getString("folderId"));
                folder.setFolderName(jsonObject.getString("folderName"));
                folder.setTotalCount(jsonObject.optInt("totalCount"));
                folder.setUnreadCount(jsonObject.optInt("unreadCount"));
                folders.add(folder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public enum GetFolderType {
        DEFAULT, SELFDEFINED, ARCHIVEFOLDER
    }
}
