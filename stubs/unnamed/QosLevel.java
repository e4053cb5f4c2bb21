// Stand-in for the CCT QosTier enum.
package unnamed;

public enum QosLevel {
    /**
     * Only DEFAULT here; QosTier has further tiers.
     */
    DEFAULT
}
