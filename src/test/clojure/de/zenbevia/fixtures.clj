(ns de.zenbevia.fixtures
  "Test helpers: a dBase file of ten fields and three records, the second one
  deleted, and a way to start the Java classes as `java` does."
  (:import (clojure.lang Reflector)
           (com.linuxense.javadbf DBFDataType DBFField DBFWriter)
           (java.io File RandomAccessFile StringWriter)
           (java.util Date)))

(def booked (Date. 126 0 31))

(def csv
  (str "NAME,AMOUNT,BOOKED,PAID,F0,F1,F2,F3,F4,F5\n"
       "Miete,1250.00,2026-01-31,true,a,b,c,d,e,f\n"
       "\"Strom, Gas\",80.50,,,,\"q\"\"x\",,,,z\n"))

(defn write-dbf
  "Writes the test file and returns its path."
  []
  (let [file (File/createTempFile "fibu" ".dbf")
        path (str file)]
    (.deleteOnExit file)
    (doto (DBFWriter. file)
      (.setFields (into-array DBFField
                              (concat [(DBFField. "NAME" DBFDataType/CHARACTER 20)
                                       (DBFField. "AMOUNT" DBFDataType/NUMERIC 10 2)
                                       (DBFField. "BOOKED" DBFDataType/DATE)
                                       (DBFField. "PAID" DBFDataType/LOGICAL)]
                                      (for [i (range 6)]
                                        (DBFField. (str "F" i) DBFDataType/CHARACTER 5)))))
      (.addRecord (object-array ["Miete" 1250 booked true "a" "b" "c" "d" "e" "f"]))
      (.addRecord (object-array ["Storno" 1 booked false "x" "x" "x" "x" "x" "x"]))
      (.addRecord (object-array ["Strom, Gas" 80.5 nil nil nil "q\"x" "" "" "" "z"]))
      (.close))
    ;; DBFWriter writes no deleted records: mark the second one by hand.
    (with-open [f (RandomAccessFile. path "rw")]
      (.seek f 8)
      (let [header (.readUnsignedByte f)
            header (+ header (* 256 (.readUnsignedByte f)))
            record (.readUnsignedByte f)
            record (+ record (* 256 (.readUnsignedByte f)))]
        (.seek f (+ header record))
        (.write f (int \*))))
    path))

(defn run-main
  "Calls the Java class's main with `args`; returns what it printed to
  stdout and to stderr."
  [class-name & args]
  (let [err (StringWriter.)
        out (with-out-str
              (binding [*err* err]
                (Reflector/invokeStaticMethod (Class/forName class-name) "main"
                                              (to-array [(into-array String args)]))))]
    [out (str err)]))
