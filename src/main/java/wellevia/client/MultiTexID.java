/*
 * Groups three public, mutable integer IDs named base, norm and spec, set by the constructor and
 * writable afterwards.
 */
package wellevia.client;

public class MultiTexID
{
    public int base;
    public int norm;
    public int spec;
    
    public MultiTexID(final int base, final int norm, final int spec) {
        this.base = base;
        this.norm = norm;
        this.spec = spec;
    }
}
