(ns de.zenbevia.fibu.writer-test
  (:require [clojure.test :refer [deftest is testing]]
            [de.zenbevia.fixtures :as fixtures])
  (:import (java.io File)))

(deftest main-writes-csv
  (let [in (fixtures/write-dbf)
        out (File/createTempFile "fibu" ".csv")]
    (.deleteOnExit out)
    (testing "a header and a line a live record, in field order"
      (fixtures/run-main "de.zenbevia.fibu.writer" in (str out))
      (is (= fixtures/csv (slurp out :encoding "UTF-8"))))
    (testing "without OUT.csv, only a usage line and nothing written"
      (.delete out)
      (is (= ["" "usage: de.zenbevia.fibu.writer IN.dbf OUT.csv\n"]
             (fixtures/run-main "de.zenbevia.fibu.writer" in)))
      (is (not (.exists out))))))
