package ingen.oasis.payments2;

import ingen.oasis.core.BootSequence;
import ingen.oasis.core.IBoot;

/**
 * Registers no features; registerFeatures is empty.
 */
public class Boot implements IBoot {
	/*
	 * (non-Javadoc)
	 * 
	 * @see ingen.oasis.core.IBoot#registerFeatures(ingen.oasis.core.BootSequence)
	 */
	@Override
	public void registerFeatures(BootSequence bs) {
	}

}
