package com.tornetor.favorstyle;

import java.util.Comparator;

public class ItemComparator implements Comparator {
   public int compare(Object lhs, Object rhs) {
      return compareItems((AppInfo) lhs,
            (AppInfo) rhs);
   }

   /**
    * "@" sorts first and "#" last; other letters compare as strings. Items with the same letter
    * compare as equal.
    */
   public int compareItems(AppInfo lhs,
         AppInfo rhs) {
      int i = -1;
      if (lhs.getSortLetter().equals(rhs.getSortLetter()))
         i = 0;
      else if (lhs.getSortLetter().equals("@"))
         i = -1;
      else if (rhs.getSortLetter().equals("#"))
         i = -1;
      else if (lhs.getSortLetter().equals("#"))
         i = 1;
      else if (rhs.getSortLetter().equals("@"))
         i = 1;
      else
         i = lhs.getSortLetter().toString()
               .compareTo(rhs.getSortLetter());
      return i;
   }
}
