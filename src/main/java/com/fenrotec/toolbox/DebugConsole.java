package com.fenrotec.toolbox;

/**
 * Console de débogage : écrit sur la sortie standard les messages dont le niveau ne dépasse pas
 * celui de la console. Le niveau 0 s'affiche toujours ; un message sans niveau est une trace
 * détaillée, muette par défaut (propriété système debug.level pour la voir).
 */
public final class DebugConsole
{
	private static final int TRACE_LEVEL=2;
	public static int LEVEL=Integer.getInteger("debug.level",0);

	private DebugConsole(){}

	public static final void print(String text){if(TRACE_LEVEL<=LEVEL)System.out.print(text);}
	public static final void println(Object object){println(object,TRACE_LEVEL);}
	public static final void println(Object object,int level){if(level<=LEVEL)System.out.println(object);}
}
