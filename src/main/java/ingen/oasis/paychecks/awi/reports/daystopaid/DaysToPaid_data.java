/*
 * Holds one row of the days-to-paid report: a company label and four day statistics. The
 * constructor overwrites every field, so the empty-string and zero starting values apply only when
 * no other values are set. A null passed in is kept as null. The model reads the values through
 * the getters to display them, and its setValueAt writes through the setters.
 */
package ingen.oasis.paychecks.awi.reports.daystopaid;

import java.math.BigDecimal;

public class DaysToPaid_data {
    
    private String company = "";
    /**
     * min, max and average come straight from the SQL aggregates over the date differences for one
     * manufacturer/distributor group.
     */
    private BigDecimal min = new BigDecimal("0");
    private BigDecimal max = new BigDecimal("0");
    private BigDecimal average = new BigDecimal("0");
    /**
     * Holds the square of the standard deviation the model reads. It is zero when the database
     * gives no standard deviation.
     */
    private BigDecimal variance = new BigDecimal("0");
    
    public DaysToPaid_data(String company, BigDecimal min, BigDecimal max, BigDecimal average, BigDecimal variance) {
        this.company = company;
        this.min = min;
        this.max = max;
        this.average = average;
        this.variance = variance;
    }
    
    public String getCompany() {
        return this.company;
    }
    
    public BigDecimal getMin() {
        return this.min;
    }
    
    public BigDecimal getMax() {
        return this.max;
    }
    
    public BigDecimal getAverage() {
        return this.average;
    }
    
    public BigDecimal getVariance() {
        return this.variance;
    }
    
    public void setCompany(String company) {
        this.company = company;
    }
    
    public void setMin(BigDecimal min) {
        this.min = min;
    }
    
    public void setMax(BigDecimal max) {
        this.max = max;
    }
    
    public void setAverage(BigDecimal average) {
        this.average = average;
    }
    
    public void setVariance(BigDecimal variance) {
        this.variance = variance;
    }
}
