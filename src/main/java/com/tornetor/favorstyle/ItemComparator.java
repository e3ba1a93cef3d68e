package com.tornetor.favorstyle;

import java.util.Comparator;

public class ItemComparator implements Comparator {
   public int compare(Object paramObject1, Object paramObject2) {
      return compareItems((AppInfo) paramObject1,
            (AppInfo) paramObject2);
   }

   /**
    * "@" sorts first and "#" last; other letters compare as strings. Items with the same letter
    * compare as equal.
    */
   public int compareItems(AppInfo paramAppInfo1,
         AppInfo paramAppInfo2) {
      int i = -1;
      if (paramAppInfo1.getSortLetter().equals(paramAppInfo2.getSortLetter()))
         i = 0;
      else if (paramAppInfo1.getSortLetter().equals("@"))
         i = -1;
      else if (paramAppInfo2.getSortLetter().equals("#"))
         i = -1;
      else if (paramAppInfo1.getSortLetter().equals("#"))
         i = 1;
      else if (paramAppInfo2.getSortLetter().equals("@"))
         i = 1;
      else
         i = paramAppInfo1.getSortLetter().toString()
               .compareTo(paramAppInfo2.getSortLetter());
      return i;
   }
}
