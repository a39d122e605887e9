/*
 * Builds one ReflectorField per position for fields of a given type in the class a ReflectorClass
 * resolves, so callers can reach them by index. Entry i is created with i as the index for the
 * type-based locator, and each entry looks up its field as soon as it is constructed. When the
 * class does not exist or the type is null, no array is built and reflectorFields stays null.
 */
package optifine;

public class ReflectorFields
{
    private ReflectorClass reflectorClass;
    private Class fieldType;
    private int fieldCount;
    private ReflectorField[] reflectorFields;
    private static int[] constants;
    static {
        ReflectorFields.initConstants();
    }

    public ReflectorFields(final ReflectorClass reflectorClass, final Class type, final int fieldCount) {
        this.reflectorFields = null;
        this.reflectorClass = reflectorClass;
        this.fieldType = type;
        if (isNonZero(reflectorClass.exists() ? 1 : 0) && isNotNull(type)) {
            // A negative fieldCount throws NegativeArraySizeException here, and zero gives an
            // empty array.
            this.reflectorFields = new ReflectorField[fieldCount];
            int i = ReflectorFields.constants[0];
            "".length();
            if (3 < 0) {
                throw null;
            }
            while (!isGreaterOrEqual(i, this.reflectorFields.length)) {
                // Each entry gets its own position as the locator index, so entry i refers to the
                // i-th field of that type as the locator counts it.
                this.reflectorFields[i] = new ReflectorField(reflectorClass, type, i);
                ++i;
            }
        }
    }

    public ReflectorClass getReflectorClass() {
        return this.reflectorClass;
    }

    public Class getFieldType() {
        return this.fieldType;
    }

    public int getFieldCount() {
        return this.fieldCount;
    }

    public ReflectorField getReflectorField(final int index) {
        ReflectorField field;
        // This reads reflectorFields.length, so it depends on the array built in the constructor.
        // An index outside 0 to length-1 returns null instead of throwing.
        if (isNonNegative(index) && isLessThan(index, this.reflectorFields.length)) {
            field = this.reflectorFields[index];
            "".length();
            if (0 >= 2) {
                return null;
            }
        }
        else {
            field = null;
        }
        return field;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static boolean isNonNegative(final int n) {
        return n >= 0;
    }

    private static void initConstants() {
        (ReflectorFields.constants = new int[1])[0] = (0x60 ^ 0x27) & ~(0xDE ^ 0x91);
    }
}
