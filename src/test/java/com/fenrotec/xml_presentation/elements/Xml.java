package com.fenrotec.xml_presentation.elements;

import com.fenrotec.toolbox.ConfigProperties;
import com.fenrotec.xml_presentation.XMLPresentationDocument;

import java.io.File;
import java.nio.file.Files;

/**
 * Documents from XML text, loaded from a temporary file: with a null XMLPresentationDocument,
 * a sequence fails when it selects its first slide.
 */
public final class Xml
{
	public static Document document(String xml) throws Exception
	{
		ConfigProperties.load("config.properties",true);
		File file=File.createTempFile("doc",".xml");
		Files.write(file.toPath(),xml.getBytes("UTF-8"));
		return new XMLPresentationDocument(file.getParent(),"",file.getName(),null,null).getDocument();
	}

	/**
	 * The first object of the first slide, after the slide's background image.
	 */
	public static SlideObject object(Document document)
	{
		return document.getSequence().getChildren().get(0).getChildren().get(1);
	}
}
