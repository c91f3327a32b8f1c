(ns de.zenbevia.fibu.writer
  "Exports the records of a dBase file as CSV."
  (:require [clojure.data.csv :as csv]
            [clojure.java.io :as io]
            [de.zenbevia.dbf :as dbf])
  (:import (java.text SimpleDateFormat)
           (java.util Date)))

(defn- cell
  [value]
  (if (instance? Date value)
    (.format (SimpleDateFormat. "yyyy-MM-dd") value)
    (str value)))

(defn write-csv
  "Writes `records`, as de.zenbevia.dbf/read-records returns them, as CSV to
  the java.io.Writer `out`: a header of the field names, then a line a record."
  [out records]
  (let [ks (keys (first records))]
    (csv/write-csv out (cons (map name ks)
                             (for [record records]
                               (map #(cell (get record %)) ks))))))

(defn -main
  [& [in out]]
  (if out
    (with-open [w (io/writer out :encoding "UTF-8")]
      (write-csv w (dbf/read-records in)))
    (binding [*out* *err*]
      (println "usage: de.zenbevia.fibu.writer IN.dbf OUT.csv"))))
