package com.fenrotec.xml_presentation.elements;

import static org.junit.Assert.assertEquals;

import com.fenrotec.xml_presentation.SlideToggleButton;

import java.awt.Component;
import java.awt.Container;

import org.junit.Test;

/**
 * Parents keep their children, the tree nodes of the edition tree and the slide buttons in step.
 */
public class ChildrenTest
{
	private static int buttons(Container container)
	{
		int count=container instanceof SlideToggleButton?1:0;
		for(Component child:container.getComponents())
			count+=buttons((Container)child);
		return count;
	}

	@Test
	public void slideTakenFromTheSequenceTakesItsButton() throws Exception
	{
		Sequence sequence=Xml.document("<document><sequence><slide/><slide/><slide/></sequence></document>").getSequence();
		assertEquals(3,buttons(sequence.getPresentationPane()));
		sequence.getChildren().get(1).setParent(null);
		assertEquals(2,sequence.getChildren().size());
		assertEquals(2,buttons(sequence.getPresentationPane()));
	}

	@Test
	public void groupReplacedByOneOfTheSameIdLeavesTheTree() throws Exception
	{
		PredefinedGroups groups=Xml.document("<document><predefined-groups><group id='a'><point x='1' y='1'/></group>"
			+"<group id='a'><point x='2' y='2'/></group></predefined-groups></document>").getPredefinedGroups();
		assertEquals(1,groups.getChildren().size());
		assertEquals(1,groups.getTreeNode().getChildCount());
	}
}
