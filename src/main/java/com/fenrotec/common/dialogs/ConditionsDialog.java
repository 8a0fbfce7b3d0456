package com.fenrotec.common.dialogs;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;

/**
 * Les conditions d'utilisation. Avec une action de validation, le bouton principal devient
 * « J'accepte » : il lance l'action puis ferme la boîte, que seul un bouton peut alors fermer.
 */
public final class ConditionsDialog extends AboutDialog
{
	private Runnable validate_action;

	public ConditionsDialog(Frame owner,String title,String description,String filename)
	{
		super(owner,title,description,filename);
	}

	public final void addButton(JButton button)
	{
		button_panel.add(button);
		pack();
	}

	public final void setValidateAction(Runnable validate_action)
	{
		this.validate_action=validate_action;
		close_button.setText("J'accepte");
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	public final void actionPerformed(ActionEvent e)
	{
		if(validate_action!=null)
			validate_action.run();
		super.actionPerformed(e);
	}
}
