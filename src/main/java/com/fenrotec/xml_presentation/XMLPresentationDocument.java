/*
 * Loads presentation XML files with JDOM and builds an element tree from each root. Every loaded
 * file is kept in a static table keyed by its full path, so relative imports return the instance
 * already loaded. Each instance forwards selection, repaint and file display requests to an
 * optional selector and file manager. saveAll writes each cached file under an output root,
 * keeping its relative folder.
 */
package com.fenrotec.xml_presentation;

import com.fenrotec.common.PrintableContent;
import com.fenrotec.toolbox.DebugConsole;
import com.fenrotec.toolbox.FileLoader;
import com.fenrotec.toolbox.LogManager;
import com.fenrotec.toolbox.Resource;
import com.fenrotec.xml_presentation.elements.Sequence;

import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public final class XMLPresentationDocument
{
    /**
     * Shared by all instances and keyed by the path built by Resource.buildPath. The constructor
     * registers each new instance here, and clearCache empties the table.
     */
    private static final Hashtable<String, XMLPresentationDocument> DOCUMENT_TABLE = new Hashtable<String, XMLPresentationDocument>();
    
    public static final void clearCache()
    {
        DOCUMENT_TABLE.clear();
    }
    
    /**
     * Returns the cached instance, or loads one that has neither a file manager nor a selector.
     */
    private static final XMLPresentationDocument getXMLDocument(
        String root_path,
        String relative_path,
        String filename)
            throws Exception
    {
        String fullname = Resource.buildPath(new String[] {root_path, relative_path, filename});
        XMLPresentationDocument document = DOCUMENT_TABLE.get(fullname);

        if(document == null)
        {
            document = new XMLPresentationDocument(root_path, relative_path, filename);
            DOCUMENT_TABLE.put(fullname, document);
        }
        
        return document;
    }
    
    /**
     * Non-validating parse with external DTD loading and external general and parameter entities
     * switched off.
     */
    private static final Document loadXMLDocument(String filename)
        throws Exception
    {
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder.build(FileLoader.getURL(filename));
    }
    
    private String path;
    private String root_path, relative_path, filename;
    private IFileManager file_manager;
    private ElementSelector selector;
    private Document jdom_document;
    private com.fenrotec.xml_presentation.elements.Document document;
    
    private XMLPresentationDocument(String root_path, String relative_path, String filename)
        throws Exception
    {
        this(root_path, relative_path, filename, null, null);
    }
    
    public XMLPresentationDocument(
        String root_path,
        String relative_path,
        String filename,
        IFileManager file_manager,
        ElementSelector selector)
            throws Exception
    {
        // The document's folder, made from the root and relative paths and returned by getPath.
        path = Resource.buildPath(new String[] {root_path, relative_path});
        this.root_path = root_path;
        this.relative_path = relative_path;
        this.filename = filename;
        this.file_manager = file_manager;
        this.selector = selector;
        
        String fullname = Resource.buildPath(new String[] {path, filename});
        this.jdom_document = XMLPresentationDocument.loadXMLDocument(fullname);
        // Registered before the element tree is built below, so a getXMLDocument lookup of this
        // same path made during that build returns this instance.
        DOCUMENT_TABLE.put(fullname, this);
        
        if(jdom_document != null)
        {
            Element root = jdom_document.getRootElement();
            this.document = new com.fenrotec.xml_presentation.elements.Document(root, this);
            DebugConsole.println("XMLPresentationDocument() : new Document()");
            this.document.init();
        }
        
        DebugConsole.println("\"" + fullname + "\" document loaded.");
    }
    
    /**
     * Saves every cached document. A failed save is logged and does not stop the loop.
     */
    public static final void saveAll(String output_path)
    {
        Iterator<XMLPresentationDocument> iterator = DOCUMENT_TABLE.values().iterator();
        
        while(iterator.hasNext())
        {
            XMLPresentationDocument document = iterator.next();
            document.saveXMLDocument(output_path);
        }
    }
    
    public final boolean saveXMLDocument(String output_path)
    {
        try
        {
            XMLOutputter outputter = new XMLOutputter();
            // Records the relative folder as a path attribute on the element's JDOM node before
            // writing.
            this.document.getJDomElement().setAttribute("path", this.relative_path);

            File file = new File(Resource.buildPath(new String[] {output_path, this.relative_path, this.filename}));
            // Creates missing parent folders. FileOutputStream then replaces any existing content.
            file.getParentFile().mkdirs();
            if(!file.exists())
                file.createNewFile();
            
            // try-with-resources closes the stream even when writing fails.
            try(FileOutputStream output_stream = new FileOutputStream(file))
            {
                outputter.output(this.jdom_document, output_stream);
            }
            return true;
        }
        catch(IOException e)
        {
            LogManager.global.warning(e.getClass().getName() + ": " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The selector, if any, is told first with transmit true, and then the element selects itself
     * with false.
     */
    public final void notifySelector(com.fenrotec.xml_presentation.elements.Element element)
    {
        DebugConsole.println("XMLPresentationDocument.notifySelector(Element element)");
        if(this.selector != null)
        {
            this.selector.select(element, true);
        }
        element.select(false);
    }
    
    public final void repaint()
    {
        if(this.selector != null)
        {
            this.selector.repaint();
        }
    }
    
    public final void select(boolean transmit)
    {
        DebugConsole.println("XMLPresentationDocument.select()");
        if(this.selector != null)
        {
            this.selector.select(this.document.getSequence(), transmit);
        }
    }
    
    public final PrintableContent getPrintableContent()
    {
        Sequence sequence = this.document.getSequence();
        return sequence != null ? sequence.getPrintableContent() : null;
    }
    
    /**
     * Requires a file manager, which only the public constructor can supply.
     */
    public final void showFiles(List<Resource> resources_list, String label)
    {
        this.file_manager.showFiles(resources_list, label);
    }
    
    public final com.fenrotec.xml_presentation.elements.Document getDocument()
    {
        return this.document;
    }
    
    public final String getPath()
    {
        return this.path;
    }
    
    public final JPanel getPresentationPane()
    {
        Sequence sequence = this.document.getSequence();
        return sequence != null ? sequence.getPresentationPane() : null;
    }
    
    /**
     * Requires the document to have a sequence.
     */
    public final Point getCursorLocationOnSlide()
    {
        Sequence sequence = this.document.getSequence();
        return sequence.getCursorLocationOnSlide();
    }
    
    public final DefaultMutableTreeNode getTreeNode()
    {
        return this.document.getTreeNode();
    }
    
    /**
     * Resolves a slash-separated name against this document's folder. Example: with relative_path
     * "a", "lib/x.xml" is looked up in folder "a" joined with "lib/" as file "x.xml". A name
     * without a slash stays in the same folder, and null returns null.
     */
    public final XMLPresentationDocument getXMLDocument(String relative_name)
    	throws Exception
    {
    	if(relative_name != null)
    	{
    		String[] path_elements = relative_name.split("/");
    		
    		if(path_elements.length > 1)
    		{
    			StringBuilder import_path_builder = new StringBuilder();
    			
    			for(int i = 0; i < path_elements.length - 1; i++)
    				import_path_builder.append(path_elements[i] + "/");
    			
    			String filename = path_elements[path_elements.length - 1];
    			return getXMLDocument(this.root_path, Resource.buildPath(new String[] {this.relative_path, import_path_builder.toString()}), filename);
    		}
    		else
    			return getXMLDocument(this.root_path, this.relative_path, relative_name);
    	}
    	return null;
    }
}
