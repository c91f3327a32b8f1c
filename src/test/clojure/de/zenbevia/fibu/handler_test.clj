(ns de.zenbevia.fibu.handler-test
  (:require [clojure.test :refer [deftest is testing]]
            [de.zenbevia.fixtures :as fixtures])
  (:import (java.net ServerSocket URI)
           (java.net.http HttpClient HttpRequest HttpRequest$BodyPublishers
                          HttpResponse$BodyHandlers)
           (java.nio.file Path)))

(deftest main-serves-csv
  (let [port (with-open [socket (ServerSocket. 0)] (.getLocalPort socket))
        client (HttpClient/newHttpClient)
        post (fn [body]
               (let [response (.send client
                                     (-> (HttpRequest/newBuilder
                                          (URI. (str "http://localhost:" port "/")))
                                         (.POST body)
                                         (.build))
                                     (HttpResponse$BodyHandlers/ofString))]
                 [(.statusCode response)
                  (.orElse (.firstValue (.headers response) "Content-Type") nil)
                  (.body response)]))
        dbf (HttpRequest$BodyPublishers/ofFile (Path/of (fixtures/write-dbf) (into-array String [])))]
    (fixtures/run-main "de.zenbevia.fibu.handler" (str port))
    (testing "a dBase file is answered with its CSV"
      (is (= [200 "text/csv; charset=UTF-8" fixtures/csv] (post dbf))))
    (testing "an empty body is answered 400, and the server goes on"
      (is (= 400 (first (post (HttpRequest$BodyPublishers/noBody)))))
      (is (= 200 (first (post dbf)))))))
