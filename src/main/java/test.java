/*
 * Small demo that collapses each run of a separator character into a single occurrence, optionally
 * trimming the separator from both ends first. The main method prints the result for a sample
 * string.
 */
import java.util.ArrayDeque;

public class test {
    public static void main(String[] args) {
        // Trimming removes the leading ",,"; collapsing turns each run of commas into one, so this
        // prints "aabaaabccdd,还是,是,aaa".
        System.out.println(removeMultipleChar(",,aabaaabccdd,,还是,,,是,,aaa", ",",true));
    }
    public static String removeMultipleChar(String source, String removeStr, Boolean isRemoveStartAndEndChar) {
        int length = source.length();
        // The flag is a Boolean, so passing null throws NullPointerException on unboxing.
        if(isRemoveStartAndEndChar) {
            //处理首尾情况
            while(source.startsWith(removeStr)) source = source.substring(1);
            while(source.endsWith(removeStr)) source = source.substring(0, source.length() - 1);
            // Recomputed because the loop below is bounded by the trimmed length.
            length = source.length();
        }

        ArrayDeque<Character> deque = new ArrayDeque<>();
        // Only the first character of removeStr is used when collapsing runs.
        char removeChar = removeStr.charAt(0);
        for(int i = 0; i < length; i++) {
            char tmpChar = source.charAt(i);
            if(tmpChar == removeChar) {
                // The deque acts as a stack: peek returns the last kept character, so a separator
                // is dropped when the one just kept is that same separator.
                if(!deque.isEmpty() && deque.peek() == tmpChar) {
                    continue;
                }
                deque.push(tmpChar);
            } else {
                deque.push(tmpChar);
            }
        }

        String str = "";
        while (!deque.isEmpty()) str = deque.pop() + str;
        return str;
    }
}
