/*
 * Wraps one Java Field found through an IFieldLocator and caches it after the first lookup, which
 * the main constructor performs at once. The other constructors only choose a locator: by type and
 * index, by name, or a fixed Field. Reads and writes go through Reflector.getFieldValue and
 * Reflector.setFieldValue with this wrapper. The one-argument forms pass null as the owning
 * object.
 */
package optifine;

import java.lang.reflect.Field;

public class ReflectorField
{
    private IFieldLocator fieldLocator;
    /**
     * The flag is set before the locator runs, so a null result is cached and the locator is never
     * asked again.
     */
    private boolean checked;
    private Field targetField;
    private static int[] constants;
    static {
        ReflectorField.initConstants();
    }

    public ReflectorField(final IFieldLocator fieldLocator) {
        this.fieldLocator = null;
        this.checked = (ReflectorField.constants[0] != 0);
        this.targetField = null;
        this.fieldLocator = fieldLocator;
        this.getTargetField();
        "".length();
    }

    public ReflectorField(final ReflectorClass reflectorClass, final Class fieldType, final int index) {
        this(new FieldLocatorType(reflectorClass, fieldType, index));
    }

    public ReflectorField(final ReflectorClass reflectorClass, final Class fieldType) {
        // This form delegates to the type-and-index constructor, passing constants[0] as the
        // index.
        this(reflectorClass, fieldType, ReflectorField.constants[0]);
    }

    public ReflectorField(final ReflectorClass reflectorClass, final String targetFieldName) {
        this(new FieldLocatorName(reflectorClass, targetFieldName));
    }

    public ReflectorField(final Field field) {
        this(new FieldLocatorFixed(field));
    }

    public Field getTargetField() {
        if (isNonZero(this.checked ? 1 : 0)) {
            return this.targetField;
        }
        this.checked = (ReflectorField.constants[1] != 0);
        // Whatever the locator returns, null included, becomes the lasting answer for this
        // instance.
        this.targetField = this.fieldLocator.getField();
        if (isNotNull(this.targetField)) {
            // The field is made accessible so that non-public fields can be used through the
            // reflective get and set calls.
            this.targetField.setAccessible(ReflectorField.constants[1] != 0);
        }
        return this.targetField;
    }

    public boolean exists() {
        return isNotNull(this.getTargetField()) ? (ReflectorField.constants[1] != 0) : (ReflectorField.constants[0] != 0);
    }

    public Object getValue() {
        // Null is passed as the owning object, which reflection accepts only for static fields.
        return Reflector.getFieldValue(null, this);
    }

    public void setValue(final Object value) {
        Reflector.setFieldValue(null, this, value);
        "".length();
    }

    /**
     * This overload is for instance fields; the caller supplies the object that owns the field.
     */
    public void setValue(final Object obj, final Object value) {
        Reflector.setFieldValue(obj, this, value);
        "".length();
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    private static void initConstants() {
        (ReflectorField.constants = new int[2])[0] = (145 + 89 - 77 + 18 ^ 62 + 13 - -15 + 53) & (0xdb ^ 0xb2 ^ (0x1c ^ 0x55) ^ -" ".length());
        ReflectorField.constants[1] = " ".length();
    }
}
