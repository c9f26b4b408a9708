/*
 * Plain stand-in for the host's plug-in entry: a module registers its features.
 */
package ingen.oasis.core;

public interface IBoot
{
	void registerFeatures(BootSequence bs);
}
