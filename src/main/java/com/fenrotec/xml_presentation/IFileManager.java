/*
 * Contract for showing a list of resources under a title and closing the opened one.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.toolbox.Resource;

import java.util.List;

public interface IFileManager {
    public void showFiles(List<Resource> resources_list, String document_title);
    public void closeOpenedFile();
}
