(ns de.zenbevia.dbf
  "Reads the records of a dBase (.dbf) file."
  (:require [clojure.java.io :as io])
  (:import (com.linuxense.javadbf DBFReader)))

(defn read-records
  "Reads the dBase file `in` (a file name or an input stream) and returns its
  records in file order, leaving out deleted ones. Each record is a map from
  field name (keyword) to value, its keys in the order of the file's fields."
  [in]
  (with-open [reader (DBFReader. (io/input-stream in))]
    (let [ks (mapv #(keyword (.getName (.getField reader %)))
                   (range (.getFieldCount reader)))]
      (loop [records []]
        (if-let [values (.nextRecord reader)]
          (recur (conj records (apply array-map (interleave ks values))))
          records)))))

(defn -main
  [& [file]]
  (if file
    (run! prn (read-records file))
    (binding [*out* *err*]
      (println "usage: de.zenbevia.dbf FILE.dbf"))))
