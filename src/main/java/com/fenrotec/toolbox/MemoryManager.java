package com.fenrotec.toolbox;

/**
 * Libère la mémoire avant une grosse allocation.
 */
public final class MemoryManager
{
	private MemoryManager(){}

	/**
	 * Si la JVM dispose de moins de bytes octets, le cache d'images est vidé et le ramasse-miettes
	 * appelé.
	 */
	public static final void freeMemory(long bytes)
	{
		Runtime runtime=Runtime.getRuntime();
		if(runtime.maxMemory()-runtime.totalMemory()+runtime.freeMemory()<bytes)
		{
			ImageCache.clear();
			System.gc();
		}
	}
}
