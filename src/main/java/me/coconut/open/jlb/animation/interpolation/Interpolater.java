/*
 * Produces step values from the span between min and max, taken as their absolute difference. Each
 * getCurrent call divides the span by the steps still left, then moves a counter on until it
 * reaches the division count. getCurrentNoExtra reads the same quotient without moving the
 * counter, and reset puts the counter back to zero.
 */
package me.coconut.open.jlb.animation.interpolation;

public class Interpolater {

   private static boolean isNonZero(int n) {
      return n != 0;
   }

   private int current;

   private int division;

   private double max;

   private static int[] constants;

   private double min;

   private static boolean isNegative(int n) {
      return n < 0;
   }

   private double value;

   static {
      initConstants();
   }

   private static void initConstants() {
      constants = new int[2];
      constants[0] = 0;
      constants[1] = 1;
   }

   public int getDivision() {
      return this.division;
   }

   public Interpolater(double min, double max, int divisions) {
      this.min = min;
      this.max = max;
      this.current = constants[0];
      this.value = 0.0;
      this.division = divisions;
   }

   public double getMin() {
      return this.min;
   }

   public void reset() {
      this.current = constants[0];
   }

   /**
    * True while the counter is below division, so with zero or negative divisions it is never
    * true.
    */
   public boolean hasNext() {
      return (isLessThan(this.current, this.division))
         ? constants[1] != 0
         : constants[0] != 0;
   }

   public double getCurrentNoExtra() {
      int cpy_current = this.current;
      double sume = this.getSume();
      return sume / (this.division - cpy_current);
   }

   public double getMax() {
      return this.max;
   }

   private static int compareDoubles(double a, double b) {
      return (a < b) ? -1 : ((a == b) ? 0 : 1);
   }

   /**
    * With min 0, max 10 and 4 divisions, successive calls return 2.5, about 3.33, 5 and 10. After
    * that the counter stays at 4, the divisor is zero, and the double division gives infinity, or
    * NaN when min equals max.
    */
   public double getCurrent() {
      int cpy_current = this.current;
      if (isNonZero((this.hasNext()) ? 1 : 0)) {
         this.current += constants[1];
      }
      double sume = this.getSume();
      return sume / (this.division - cpy_current);
   }

   private static boolean isLessThan(int a, int b) {
      return a < b;
   }

   public double getSume() {
      if (isNegative(compareDoubles(this.max, this.min))) {
         return this.min - this.max;
      }
      return this.max - this.min;
   }
}
