/*
 * Plain stand-in for the host's start sequence: collects the features a module registers.
 */
package ingen.oasis.core;

import java.util.ArrayList;
import java.util.List;

public class BootSequence
{
	final List<FeatureWrapper> features = new ArrayList<>();

	public void add(FeatureWrapper feature)
	{
		features.add(feature);
	}

	public List<FeatureWrapper> getFeatures()
	{
		return features;
	}
}
