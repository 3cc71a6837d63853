package dorlalin.ahmed.travelbd;

/**
 * Automatically-generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Holds the custom permission names declared for this package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "dorlalin.ahmed.travelbd.permission.C2D_MESSAGE";
  }
}
