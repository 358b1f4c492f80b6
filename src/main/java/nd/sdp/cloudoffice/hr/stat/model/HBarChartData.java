/*
 * Plain holder for one horizontal bar: a name and two floats, recover_complete and
 * recover_uncomplete, with no serialization annotations.
 */
package nd.sdp.cloudoffice.hr.stat.model;

public class HBarChartData {
    private String name;
    private float recover_complete;
    private float recover_uncomplete;

    public String getName() {
        return name;
    }

    public float getRecover_complete() {
        return recover_complete;
    }

    public float getRecover_uncomplete() {
        return recover_uncomplete;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setRecover_complete(float recover_complete) {
        this.recover_complete = recover_complete;
    }

    public void setRecover_uncomplete(float recover_uncomplete) {
        this.recover_uncomplete = recover_uncomplete;
    }
}
