/*
 * Two-way mapping between datatransport Priority values and small integer codes, built once in the
 * static initializer. The HashMap is filled first, then each of its entries is copied into the
 * SparseArray, so both directions hold the same three pairs. Lookups in either direction throw
 * rather than fall back to a default when the key is absent.
 */
package priority;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;
import java.util.Set;

public abstract class PriorityMapping {
  private static SparseArray priorityByValue = new SparseArray<Priority>();

  private static HashMap valueByPriority = new HashMap<Priority, Integer>();

  static {
    PriorityMapping.valueByPriority.put(Priority.DEFAULT, 0);
    PriorityMapping.valueByPriority.put(Priority.VERY_LOW, 1);
    PriorityMapping.valueByPriority.put(Priority.HIGHEST, 2);
    Set<Priority> set = (Set<Priority>) PriorityMapping.valueByPriority.keySet();
    for (Priority p : set) {
      Integer value = (Integer) PriorityMapping.valueByPriority.get(p);
      PriorityMapping.priorityByValue.append(value, p);
    }
  }

  public static int toValue(Priority priority) {
    Integer value = (Integer) PriorityMapping.valueByPriority.get(priority);
    if (value == null) {
      throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }
    return value.intValue();
  }

  /**
   * Reverse lookup; for example toPriority(2) returns HIGHEST, while 3 or -1 finds nothing and
   * throws IllegalArgumentException.
   */
  public static Priority toPriority(int value) {
    Priority priority = (Priority) PriorityMapping.priorityByValue.get(value);
    if (priority == null) {
      throw new IllegalArgumentException("Unknown Priority for value " + value);
    }
    return priority;
  }
}
